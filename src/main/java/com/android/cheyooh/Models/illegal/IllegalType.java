package com.android.cheyooh.Models.illegal;

import java.io.Serializable;
import java.util.Map;

/**
 * 某地点一类违章及其次数
 */
public class IllegalType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String count;

    /**
     * <illegal_type name="违章停车" count="80"/>
     */
    public static IllegalType createIllegalType(Map<String, String> map) {
        IllegalType type = new IllegalType();
        if (map != null) {
            type.name = map.get("name");
            type.count = map.get("count");
        }
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
