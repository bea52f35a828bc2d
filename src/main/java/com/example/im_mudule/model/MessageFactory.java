/*
 * Turns SDK TIMMessages into this module's Message objects. getMessage picks a type from the first
 * element and builds a TextMessage only for Text or Face, returning null otherwise. getMessages
 * handles each Text element by requesting the sender profile through a callback, deriving role,
 * nickname and avatar, splitting the text into plain-text and configured-emoticon segments, and
 * wrapping every segment in a CustomMessage. Results reach the caller through CallBack, which can
 * run once per Text element.
 */
package com.example.im_mudule.model;

import android.text.TextUtils;
import android.util.Log;

import com.example.im_mudule.EmoticonUtil;
import com.example.im_mudule.util.LiveUtil;
import com.example.im_mudule.util.ObjectUtils;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息对象构造工厂
 */

public class MessageFactory {


    /**
     * Private constructor: the class is used only through its static members.
     */
    private MessageFactory() {
    }

    /**
     * 构造消息对象
     */
    public static Message getMessage(TIMMessage message) {
        // Only the first element decides the type; later elements are not inspected for Text or
        // Face.
        final TIMElemType elemType = message.getElement(0).getType();
        Message mMessage;
        switch (elemType) {
            case Text:
            case Face:

                mMessage = new TextMessage(message);
                break;
            // For these types every element is logged, custom element bytes are logged as a String
            // in the platform default charset, and no Message is built, so null is returned.
            case Image:
            case Sound:
            case Video:
            case GroupTips:
            case File:
            case Custom: {
                List<TIMElem> timElemList = new ArrayList<>();
                for (int i = 0; i < message.getElementCount(); i++) {
                    timElemList.add(message.getElement(i));
                    //获取消息元素的类型
                    Log.i("大直播", message.getElement(i).getType() + "");
                    if (message.getElement(i) instanceof TIMCustomElem) {
                        TIMCustomElem customElem = (TIMCustomElem) message.getElement(i);
                        Log.i("大直播2", new String(customElem.getData()) + "");
                    }
                }

                mMessage = null;
                break;
            }
            default:
                mMessage = null;
        }
        return mMessage;
    }

    /**
     * Matches a bracketed run of word characters such as "[abc]"; a match counts as an emoticon
     * only if it also appears in EmoticonUtil.emoticonData.
     */
    public static String FACE_REGEX = "\\[\\w+\\]";

    /**
     * 构造消息对象
     */
    public static List<Message> getMessages(TIMMessage message, CallBack callBack) {
        // Segments are added inside the profile callback, so this list holds them only after
        // onSuccess runs; CallBack receives this same list.
        List<Message> messageObjects = new ArrayList<>();
        for (int i = 0; i < message.getElementCount(); i++) {
            // Only Text elements are handled; any other element type adds nothing.
            final TIMElemType elemType = message.getElement(i).getType();

            switch (elemType) {
                case Text:
                    TIMElem timElem = message.getElement(i);
                    final String strMsg = ((TIMTextElem) timElem).getText();
                    // Each Text element starts its own profile request, and every successful one
                    // appends to the shared list and calls callBack with everything collected so
                    // far.
                    message.getSenderProfile(new TIMValueCallBack<TIMUserProfile>() {
                                // Errors add nothing and do not invoke callBack.
                                @Override
                                public void onError(int i, String s) {
                                }

                                @Override
                                public void onSuccess(TIMUserProfile timUserProfile) {
                                    String listenAccount = timUserProfile.getIdentifier();//聊天用户的id
                                    String userImg = timUserProfile.getFaceUrl();//用户头像地址
                                    Map<String, Integer> myLiveIds = LiveUtil.getInstance().getManagerIds();
                                    // Role stays "0" when the manager map is empty; otherwise
                                    // String.valueOf on the map value gives the number as text, or
                                    // "null" when the account is not in the map.
                                    String role = "0";
                                    if (!ObjectUtils.isEmpty(myLiveIds)) {
                                        role = "" + String.valueOf(myLiveIds.get(listenAccount));
                                    }
                                    //根据角色判断字体颜色
                                    String myUserNickName = "";
                                    // An empty nickname falls back to the account identifier.
                                    if (TextUtils.isEmpty(timUserProfile.getNickName())) {
                                        myUserNickName = listenAccount;
                                    } else {
                                        myUserNickName = timUserProfile.getNickName();//聊天用户的昵称
                                    }
                                    try {
                                        Pattern pattern = Pattern.compile(FACE_REGEX);//表情正则匹配
                                        Matcher matcher = pattern.matcher(strMsg);
                                        List<String> emoticonList = new ArrayList<String>();//获取到存在于配置表情里的表情集合
                                        // Keeps configured emoticons in order of appearance,
                                        // duplicates included; unconfigured bracket tokens stay
                                        // inside the surrounding text.
                                        while (matcher.find()) {
                                            String key = matcher.group();
                                            String[] statuses = EmoticonUtil.emoticonData;
                                            for (String st : statuses) {//判断该表情是否存在于配置文件里
                                                if (st.equals(key)) {
                                                    //存在直接add
                                                    emoticonList.add(key);
                                                    break;
                                                }
                                            }
                                        }
                                        List<String> textList = new ArrayList<String>();//获取到文字和数字的集合

                                        if (!emoticonList.isEmpty()) {

                                            //不为空的时候才执行 （包含表情的判断）
                                            int start = 0;
                                            // start == 0 marks the first pass; later faces are
                                            // searched from the end of the previous one. Example
                                            // "hi[a]x[b]" with both faces configured: "[a]" is
                                            // found at 2, so "hi" and "[a]" are added and start =
                                            // 5; "[b]" is found at 6, so "x" and "[b]" are added
                                            // and start = 9, equal to the length, so nothing
                                            // trails.
                                            for (int i = 0; i < emoticonList.size(); i++) {
                                                String face = emoticonList.get(i);
                                                int mark = -1;
                                                if (start == 0) {
                                                    mark = strMsg.indexOf(face);
                                                    start = mark + face.length();
                                                    if (mark != 0) {//表情前面有文字时先加入文字
                                                        textList.add(strMsg.substring(0, mark));
                                                    }
                                                    textList.add(strMsg.substring(mark, start));
                                                } else {
                                                    mark = strMsg.indexOf(face, start);//下次找到该表情的坐标
                                                    // Example "[a][b]": after "[a]" start is 3 and "[b]"
                                                    // is found at 3, so no empty text segment is added
                                                    // between them.
                                                    if (mark == start) {//说明两个表情紧挨着
                                                        start = start + face.length();//让表情的结束坐标指向下一个绑定的起始坐标开始
                                                        textList.add(strMsg.substring(mark, start));//将下一个表情加入列表
                                                    } else {//说明该表情包下次的坐标距离重表情包结束的坐标之间有距离也就说还有文字展现
                                                        textList.add(strMsg.substring(start, mark));//将表情包之间的文字加入列表
                                                        start = mark + face.length();
                                                        textList.add(strMsg.substring(mark, start));//将下一个表情加入列表
                                                    }
                                                }
                                                if (i == emoticonList.size() - 1) {//已经循环最后一圈
                                                    if (start != strMsg.length()) {//并且表情的结束坐标没有达到整个文字的结束坐标，说明表情后面还有文字
                                                        textList.add(strMsg.substring(start, strMsg.length()));//将表情后面的文字加上既可。
                                                    }

                                                }
                                            }


                                        } else {//字符串中不含表情逻辑
                                            // Without configured emoticons the whole text is one
                                            // segment.
                                            textList.add(strMsg);
                                        }
                                        //再将集合循环遍历
                                        for (String str : textList) {
                                            // Each segment becomes its own CustomMessage with the
                                            // same sender details and SDK message.
                                            CustomMessage customMessage = new CustomMessage(message,myUserNickName, str, role, listenAccount, userImg);
                                            messageObjects.add(customMessage);
                                        }
                                        if (callBack != null) {
                                            callBack.callBack(messageObjects);
                                        }
                                    } catch (Exception e) {
                                        // Any exception while splitting is printed, and callBack
                                        // is not invoked for this element.
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );

            }
        }
        return messageObjects;
    }

    //消息处理回调
    public interface CallBack {
        /**
         * Receives the accumulated list of Message objects built from text segments.
         */
        void callBack(List<Message> list);
    }
}
