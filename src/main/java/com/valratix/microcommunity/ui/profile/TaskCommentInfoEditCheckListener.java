/*
 * Keeps the comment editor's nine checkboxes in three exclusive groups: reward on time, reward
 * given, and communication. Each case unchecks the other two boxes of its group through the
 * fragment's fields. Those setChecked(false) calls fire this listener again with isChecked false,
 * which it ignores, so there is no recursion. Unchecking the selected box leaves its group with
 * nothing checked, and an id outside the nine cases is ignored.
 */
package com.valratix.microcommunity.ui.profile;

import android.widget.CompoundButton;

import com.valratix.microcommunity.R;

final class TaskCommentInfoEditCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
	final TaskCommentInfoEditFragment fragment;
	
	TaskCommentInfoEditCheckListener(TaskCommentInfoEditFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked)
  {
    // Each group behaves like a radio group: checking one option clears the other two
    if (isChecked)
      switch (button.getId())
      {
      // Reward-on-time group: yes, delay and none.
      case R.id.task_comment_info_edit_reward_ontime_yes:
    	  fragment.rewardOntimeDelay.setChecked(false);
    	  fragment.rewardOntimeNone.setChecked(false);
        break;
      case R.id.task_comment_info_edit_reward_ontime_delay:
    	  fragment.rewardOntimeNone.setChecked(false);
    	  fragment.rewardOntimeYes.setChecked(false);
        break;
      case R.id.task_comment_info_edit_reward_ontime_none:
    	  fragment.rewardOntimeDelay.setChecked(false);
    	  fragment.rewardOntimeYes.setChecked(false);
        break;
       // Reward-given group: in time, delayed and not given.
       case R.id.task_comment_info_edit_reward_is_given_in_time:
    	  fragment.rewardGivenDelay.setChecked(false);
    	  fragment.rewardGivenNo.setChecked(false);
        break;
      case R.id.task_comment_info_edit_reward_is_given_dely:
    	  fragment.rewardGivenInTime.setChecked(false);
    	  fragment.rewardGivenNo.setChecked(false);
        break;
      case R.id.task_comment_info_edit_reward_is_given_no:
    	  fragment.rewardGivenDelay.setChecked(false);
    	  fragment.rewardGivenInTime.setChecked(false);
        break;
      // Communication group: very happy, normal and unhappy.
      case R.id.task_comment_info_edit_commun_very_happy:
    	  fragment.communNormalHappy.setChecked(false);
    	  fragment.communDisHappy.setChecked(false);
        break;
      case R.id.task_comment_info_edit_commun_normal_happy:
    	  fragment.communVeryHappy.setChecked(false);
    	  fragment.communDisHappy.setChecked(false);
        break;
      case R.id.task_comment_info_edit_commun_dis_happy:
    	  fragment.communVeryHappy.setChecked(false);
    	  fragment.communNormalHappy.setChecked(false);
      }
  }
}
