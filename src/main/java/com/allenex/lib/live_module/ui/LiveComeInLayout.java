/*
 * Displays a queue of user-arrival banners one at a time. addDatas pushes users into
 * linkedBlockingQueue and starts startCome directly when nothing is playing and the queue had
 * drained. startCome inflates a banner and plays its enter animation. After a one-second hold it
 * starts the exit animation, then pulls the next user and recurses, so the next banner's entry
 * overlaps the previous banner's exit. Each banner removes itself once its exit animation ends,
 * and the flags isAnimation and isEmpty decide whether addDatas may start a new chain.
 */
package com.allenex.lib.live_module.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.lib.live_module.R;
import com.allenex.lib.live_module.utils.ObjectUtils;
import com.example.im_mudule.model.LiveUserNew;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class LiveComeInLayout extends FrameLayout {
    /**
     * Users waiting for a banner; the chain polls the next one only after the current banner
     * finishes its hold.
     */
    private LinkedBlockingQueue<LiveUserNew> linkedBlockingQueue = new LinkedBlockingQueue<>();
    private boolean isAnimation;
    private List<LiveUserNew> userNews;
    /**
     * Set to true once the chain finds the queue empty; it starts as true so that the first
     * addDatas call can start a chain.
     */
    private boolean isEmpty=true;


    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    private Handler handler=new Handler();
    private Context context;

    public LiveComeInLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public LiveComeInLayout(@NonNull Context context) {
        this(context, null);
    }

    public LiveComeInLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds one banner for the given user and drives its lifecycle; each call adds a new child
     * view that only the exit-animation listener removes.
     */
    private void startCome(LiveUserNew userNew) {
        isAnimation = true;
        View view = View.inflate(getContext(), R.layout.live_come_layout, null);
        TextView tvIdentify = view.findViewById(R.id.tv_identify);
        TextView tv = view.findViewById(R.id.tv_name);
        ImageView img=view.findViewById(R.id.img_bg);
        int identify = userNew.getIdentity();
        // Identities 1 and 2 get their own label, colours and background; any other value,
        // including 0, falls through to the third style.
        if (identify==1) {
            tvIdentify.setTextColor(getResources().getColor(R.color.black));
            tvIdentify.setText("萌新");
            tv.setTextColor(Color.parseColor("#FFE244"));
            img.setImageResource(R.mipmap.live_come_yellow);
        } else if (identify==2) {
            tvIdentify.setTextColor(getResources().getColor(R.color.white));
            tvIdentify.setText("实力");
            tv.setTextColor(Color.parseColor("#FF7A3B"));
            img.setImageResource(R.mipmap.live_come_orange);
        } else {
            tvIdentify.setTextColor(getResources().getColor(R.color.white));
            tvIdentify.setText("场控");
            tv.setTextColor(Color.parseColor("#00C46D"));
            img.setImageResource(R.mipmap.live_come_green);
        }
        tv.setText(userNew.getNickName() + " 闪亮登场");
        // The banner was inflated without a parent, so the root params from its layout file are
        // dropped and addView applies FrameLayout's default params.
        addView(view);
        //进入动画
        Animation mAnimIn = AnimationUtils.loadAnimation(context, R.anim.toast_animation);
        //退出动画
        Animation mAnimOut = AnimationUtils.loadAnimation(context, R.anim.toast_animation_out);

        //进入动画监听
        mAnimIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Runs when the entry finishes; the banner stays on screen for 1000 ms before the exit
            // starts.
            @Override
            public void onAnimationEnd(Animation animation) {
                //播放完成
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.startAnimation(mAnimOut);
                        // Cleared before polling so that the recursive startCome below sets it
                        // back to true; if the queue is empty it stays false and addDatas may
                        // start a new chain.
                        isAnimation = false;
                        LiveUserNew headDaTa=   linkedBlockingQueue.poll();
                        if (headDaTa != null) {
                            isEmpty=false;
                            // The next banner starts entering while the current one is still
                            // playing its exit, because only removeView waits for mAnimOut to end.
                            startCome(headDaTa);

                        }else{
                            isEmpty=true;
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(mAnimIn);
        mAnimOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            // Posting defers removeView until after this animation callback has returned.
            @Override
            public void onAnimationEnd(Animation animation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(view);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Null or empty lists are ignored. Every user is queued first. If nothing is animating and the
     * chain had drained, the queue was empty before this call, so its head is userNews.get(0); it
     * is discarded here and shown directly. Example: idle view, list [A, B] gives a queue of A, B,
     * then poll A and show A, and B follows after A's hold.
     */
    public void addDatas(List<LiveUserNew> userNews) {
        if (ObjectUtils.isNotEmpty(userNews)) {
            this.userNews = userNews;
            for (LiveUserNew d : userNews) {
                linkedBlockingQueue.offer(d);
            }
            if (!isAnimation&&isEmpty) {
                linkedBlockingQueue.poll();
                startCome(userNews.get(0));
            }
        }
    }

}
