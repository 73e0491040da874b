/*
 * Builds a fixed lookup from the codes "1", "2" and "3" to reward-timing display labels.
 */
package com.valratix.microcommunity.ui.profile;

import java.util.HashMap;

final class RewardTimeMap extends HashMap
{
  final TaskCommentInfoFragment fragment;
  RewardTimeMap(TaskCommentInfoFragment fragment)
  {
    this.fragment = fragment;
    put("1", "按时给予");
    put("2", "延时给予");
    put("3", "没给");
  }
}
