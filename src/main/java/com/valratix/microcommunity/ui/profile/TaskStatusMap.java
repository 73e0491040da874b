/*
 * Maps task status codes "1", "2" and "3" to display labels; get returns null for any other code.
 */
package com.valratix.microcommunity.ui.profile;

import java.util.HashMap;

final class TaskStatusMap extends HashMap<String, String> {
    final TaskCommentInfoFragment fragment;

    TaskStatusMap(TaskCommentInfoFragment fragment) {
        this.fragment = fragment;
        put("1", "按时完成");
        put("2", "延时完成");
        put("3", "没完成");
    }
}
