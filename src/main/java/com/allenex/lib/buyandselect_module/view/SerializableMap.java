package com.allenex.lib.buyandselect_module.view;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a String map through a Bundle (as one Serializable argument).
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
