/*
 * Contract for a named event handler; methods not overridden return 0 or a placeholder string.
 */
package com.valmetia.unityinteraction;

public interface SdkAction {
    //处理的事件名
    String name();

    //具体处理
    default int action(String json) {
        return 0;
    }

    default String getSdkInfo(String u3dKey) {
        return "--please override interface--";
    }
}
