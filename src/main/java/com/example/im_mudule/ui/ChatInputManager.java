package com.example.im_mudule.ui;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.im_mudule.EmoticonUtil;
import com.example.im_mudule.R;
import com.example.im_mudule.viewfeatures.ChatView;

/**
 * The chat's input bar inside the chat's root view: the text field, the emoticon button and
 * panel, the send button, the goods ("ads") button and the like button. It switches between no
 * input, typing (keyboard up) and picking a face (panel up), tells the keyboard state to its
 * {@link OnKeyboardShow} and sends text, faces and button taps to the {@link ChatView}.
 */
public class ChatInputManager {

    /**
     * What the input bar shows: nothing open, the keyboard, or the emoticon panel.
     */
    public enum InputMode {
        NONE,
        TEXT,
        EMOTICON,
    }

    /**
     * Told when the keyboard opens or closes because of the input bar.
     */
    public interface OnKeyboardShow {
        void onKeyboardShow(boolean isShow);
    }

    private EditText editText;
    private ImageView btnEmoticon;
    private TextView btnSend;
    private View btnAds;
    private View btnLike;
    private GridView emoticonPanel;
    private ChatView chatView;
    private OnKeyboardShow onKeyboardShow;
    private InputMode inputMode = InputMode.NONE;

    /**
     * Finds the input bar's views in the chat's root view and wires them.
     */
    public void setChatRootView(ViewGroup rootView) {
        editText = rootView.findViewById(R.id.chat_input_edit);
        btnEmoticon = rootView.findViewById(R.id.chat_btn_emoticon);
        btnSend = rootView.findViewById(R.id.chat_btn_send);
        btnAds = rootView.findViewById(R.id.chat_btn_ads);
        btnLike = rootView.findViewById(R.id.chat_btn_like);
        emoticonPanel = rootView.findViewById(R.id.chat_emoticon_panel);

        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                setInputMode(InputMode.TEXT);
            }
        });
        editText.setOnClickListener(v -> setInputMode(InputMode.TEXT));
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEND || enter) {
                if (chatView != null) {
                    chatView.sendText();
                }
                return true;
            }
            return false;
        });
        btnEmoticon.setOnClickListener(v ->
                setInputMode(inputMode == InputMode.EMOTICON ? InputMode.TEXT : InputMode.EMOTICON));
        btnSend.setOnClickListener(v -> {
            if (chatView != null) {
                chatView.sendText();
            }
        });
        btnAds.setOnClickListener(v -> {
            if (chatView != null) {
                chatView.adsClick();
            }
        });
        btnLike.setOnClickListener(v -> {
            if (chatView != null) {
                chatView.likeClick();
            }
        });
        emoticonPanel.setAdapter(new EmoticonAdapter());
        emoticonPanel.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            if (chatView != null) {
                chatView.sendFace(position);
            }
        });
        emoticonPanel.setVisibility(View.GONE);
        showNoramlUI();
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setOnKeyboardShow(OnKeyboardShow onKeyboardShow) {
        this.onKeyboardShow = onKeyboardShow;
    }

    /**
     * Opens the keyboard, the emoticon panel or neither; leaving the panel tells the chat view.
     */
    public void setInputMode(InputMode mode) {
        if (editText == null || mode == inputMode) {
            return;
        }
        InputMode old = inputMode;
        inputMode = mode;
        if (old == InputMode.TEXT) {
            hideKeyboard();
        } else if (old == InputMode.EMOTICON) {
            emoticonPanel.setVisibility(View.GONE);
            if (chatView != null) {
                chatView.hideEmojiUI();
            }
        }
        switch (mode) {
            case TEXT:
                if (editText.isEnabled()) {
                    editText.requestFocus();
                    showKeyboard();
                } else {
                    inputMode = InputMode.NONE;
                }
                break;
            case EMOTICON:
                emoticonPanel.setVisibility(View.VISIBLE);
                showSendUI();
                break;
            case NONE:
            default:
                editText.clearFocus();
                break;
        }
    }

    /**
     * The text typed so far.
     */
    public Editable getText() {
        return editText.getText();
    }

    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Shows or hides the goods button (View.VISIBLE / View.GONE).
     */
    public void setAdsVisible(int visibility) {
        btnAds.setVisibility(visibility);
        btnAds.setTag(visibility);
    }

    /**
     * The resting bar: no send button, the like and (when there are goods) goods buttons.
     */
    public void showNoramlUI() {
        btnSend.setVisibility(View.GONE);
        btnLike.setVisibility(View.VISIBLE);
        Object ads = btnAds.getTag();
        btnAds.setVisibility(ads instanceof Integer ? (Integer) ads : View.GONE);
    }

    /**
     * The typing bar: the send button instead of the like and goods buttons.
     */
    public void showSendUI() {
        btnSend.setVisibility(View.VISIBLE);
        btnLike.setVisibility(View.GONE);
        btnAds.setVisibility(View.GONE);
    }

    /**
     * Lets the user type (the replay room's chat opens without waiting for the live IM).
     */
    public void setEnAbleEditext() {
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
    }

    public void hideSoftKeyBoard() {
        if (inputMode == InputMode.TEXT) {
            setInputMode(InputMode.NONE);
        } else {
            hideKeyboard();
        }
    }

    public void clearFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    public void hideEmoji() {
        emoticonPanel.setVisibility(View.GONE);
        if (inputMode == InputMode.EMOTICON) {
            inputMode = InputMode.NONE;
        }
    }

    public boolean isEmojiShow() {
        return emoticonPanel != null && emoticonPanel.getVisibility() == View.VISIBLE;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (onKeyboardShow != null) {
            onKeyboardShow.onKeyboardShow(true);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (onKeyboardShow != null) {
            onKeyboardShow.onKeyboardShow(false);
        }
    }

    /**
     * The faces of EmoticonUtil, one cell each.
     */
    private class EmoticonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return EmoticonUtil.emj.length;
        }

        @Override
        public Object getItem(int position) {
            return EmoticonUtil.emoticonData[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
            int size = (int) (36 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(EmoticonUtil.emj[position]);
            imageView.setContentDescription(EmoticonUtil.emoticonData[position]);
            return imageView;
        }
    }
}
