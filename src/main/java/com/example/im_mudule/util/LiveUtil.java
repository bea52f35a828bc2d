package com.example.im_mudule.util;

import java.util.HashMap;
import java.util.Map;

/**
 * State of the live room that the chat needs: whether it is a free (public) class, who the
 * teacher is, the room's managers with their roles and the names of the gifts.
 */
public class LiveUtil {

    private static final LiveUtil INSTANCE = new LiveUtil();

    private boolean freeLive;
    private String teacherId = "";
    private Map<String, Integer> managerIds;
    /**
     * Gift id (as text) to gift name; the ids are those the chat shows images for.
     */
    private final Map<String, String> giftNames = new HashMap<>();

    private LiveUtil() {
        giftNames.put("3301", "康乃馨");
        giftNames.put("3302", "666");
        giftNames.put("3303", "手磨咖啡");
        giftNames.put("3304", "棒棒糖");
        giftNames.put("3305", "纸飞机");
        giftNames.put("3306", "加油挺你");
        giftNames.put("3307", "比心");
        giftNames.put("3308", "爱你哦");
    }

    public static LiveUtil getInstance() {
        return INSTANCE;
    }

    public boolean isFreeLive() {
        return freeLive;
    }

    public void setFreeLive(boolean freeLive) {
        this.freeLive = freeLive;
    }

    /**
     * Never null; "" until the channel info names the teacher.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId == null ? "" : teacherId;
    }

    /**
     * User id to role ("1" assistant, "2" teacher as numbers); null until the room info arrives.
     */
    public Map<String, Integer> getManagerIds() {
        return managerIds;
    }

    public void setManagerIds(Map<String, Integer> managerIds) {
        this.managerIds = managerIds;
    }

    /**
     * Gift names by gift id.
     */
    public Map<String, String> getMap() {
        return giftNames;
    }
}
