/*
 * Fragment shown inside a DialogFragment that tells the user a synced item failed and offers two
 * buttons. getInstance stores the content string in the arguments, and initView reads it back and
 * finds the three text views in mView. initData must run after initView because it uses those
 * views to fill the message and wire the buttons. Each button calls the matching
 * SyncFailClickListener method and then dismisses the parent dialog, so the listener must be set
 * before either button is clicked.
 */
package com.allenex.lib.base_module.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.allenex.lib.base_module.R;
import com.allenex.lib.base_module.core.BaseEmptyViewFragment;
import com.allenex.lib.base_module.utils.ButtonUtils;

/**
 *@类名               SyncOfflineFailFragment
 *@描述               同步离播出现异常回调
 */
public class SyncOfflineFailFragment extends BaseEmptyViewFragment {


    private BaseTextView base_tv_content_syncFail;
    private BaseTextView base_tv_kefu_syncFail;
    private BaseTextView base_tv_again_syncFail;
    private String content;

    public SyncOfflineFailFragment(){}
    /**
     * Passing content through setArguments, rather than a field, lets it survive when the system
     * recreates the fragment through the no-argument constructor.
     */
    public static SyncOfflineFailFragment getInstance(String content){
        SyncOfflineFailFragment syncOfflineFailFragment = new SyncOfflineFailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content",content);
        syncOfflineFailFragment.setArguments(bundle);
        return syncOfflineFailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_dialog_syncofflinefail;
    }

    private SyncFailClickListener syncFailClickListener;
    public void setSyncFailClickListener(SyncFailClickListener syncFailClickListener){
        this.syncFailClickListener = syncFailClickListener;
    }

    @Override
    public void initView() {
        content = getArguments().getString("content");

        base_tv_content_syncFail = (BaseTextView) mView.findViewById(R.id.base_tv_content_syncFail);
        base_tv_kefu_syncFail = (BaseTextView) mView.findViewById(R.id.base_tv_kefu_syncFail);
        base_tv_again_syncFail = (BaseTextView) mView.findViewById(R.id.base_tv_again_syncFail);
    }

    @Override
    public void initData() {
        // Content is concatenated into the fixed message, so a null argument is printed as the
        // text null.
        base_tv_content_syncFail.setText("您所听课程"+content+"出现异常。");
        ButtonUtils.setClickListener(base_tv_kefu_syncFail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first, then the parent fragment is cast to
                // DialogFragment and dismissed. This fragment must therefore be hosted as a child
                // of a DialogFragment.
                syncFailClickListener.kefuClickListener();
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
        ButtonUtils.setClickListener(base_tv_again_syncFail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncFailClickListener.againClickListener();
                ((DialogFragment)getParentFragment()).dismiss();
            }
        });
    }

    public interface SyncFailClickListener{
        void kefuClickListener();
        void againClickListener();
    }


}
