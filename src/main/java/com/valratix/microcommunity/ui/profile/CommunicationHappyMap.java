/*
 * Builds a fixed lookup from the codes "1", "2" and "3" to display labels, keeping the fragment it
 * belongs to.
 */
package com.valratix.microcommunity.ui.profile;

import java.util.HashMap;

final class CommunicationHappyMap extends HashMap
{
	final TaskCommentInfoFragment fragment;
	
	CommunicationHappyMap(TaskCommentInfoFragment fragment)
	{
		this.fragment = fragment;
	   put("1", "非常愉快");
	   put("2", "一般");
	   put("3", "很差劲");
	}
}
