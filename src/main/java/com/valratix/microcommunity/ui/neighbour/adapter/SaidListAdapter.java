/*
 * Adapts a list of SaidInfo items to a ListView in which row 0 is a fixed header view and each
 * later row shows one said. getView fills recycled rows through ViewHolder2 and attaches shared
 * listener objects. Each listener holds this adapter to reach fragment and activity, and tells
 * rows apart by view tags set here. With pageType 2 a row shows the author's avatar, nick and
 * community; any other value shows a month and day block instead. With pageType 1 the new-said
 * mark appears on the first said, and a delete button appears that is handled by the fragment.
 * Comment rows and picture views are rebuilt on every bind.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo;
import com.valratix.microcommunity.ui.community.adapter.BaseListAdapter;
import com.valratix.microcommunity.ui.neighbour.MySaidInfoFragment;
import com.valratix.microcommunity.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**************************************************
 * 说说列表的适配器
 **************************************************/
public final class SaidListAdapter extends BaseListAdapter
{
    /**用于解析说说的创建时间*/
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**MM-dd HH:mm格式的显示时间*/
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**头像点击监听*/
    private View.OnClickListener avatarClickListener = new AvatarClickListener(this);
    /**点赞按钮点击监听*/
    private View.OnClickListener praiseClickListener = new PraiseClickListener(this);
    /**新建说说按钮点击监听*/
    private View.OnClickListener newSaidClickListener = new NewSaidClickListener(this);
    /**评论按钮点击监听*/
    private View.OnClickListener commentClickListener = new CommentClickListener(this);
    /**评论列表项点击监听*/
    private View.OnClickListener commentItemClickListener = new CommentItemClickListener(this);
    /**显示评论全部监听*/
    private View.OnClickListener showAllClickListener = new ShowAllClickListener(this);
    /**显示评论5条监听*/
    private View.OnClickListener showFewClickListener = new ShowFewClickListener(this);
    /**说说图片点击监听*/
    private View.OnClickListener imageClickListener = new ImageClickListener(this);
    /**创建这个适配器的(具体)Fragment*/
    Fragment fragment;
    /**显示的页面类型*/
    private int pageType;
    /**列表的头部布局*/
    private View headerView;

    /**
     * The fragment receives every action from the rows. With pageType 1 it must be a
     * MySaidInfoFragment, since getView casts it to one for the delete button.
     */
    public SaidListAdapter(Activity activity, Fragment fragment, int pageType, View headerView)
    {
        super(activity);
        this.fragment = fragment;
        this.pageType = pageType;
        this.headerView = headerView;
    }

    /**
     * dp转换为px
     */
    private int dp(float dp)
    {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: at density 2.0, dp(70) is (int)(140 + 0.5) = 140.
        return (int) (dm.density * dp + 0.5f);
    }

    /**
     * 获得指定item的说说信息对象,第0项为头部布局
     */
    private SaidInfo getSaidInfo(int position)
    {
        // Subtracts one because position 0 is the header, so position 1 maps to the first item;
        // returns null only when items is null.
        return items == null ? null : (SaidInfo) items.get(position - 1);
    }

    @Override
    public final int getCount()
    {
        // One extra row for the header, so a null or empty list still shows it.
        return (items != null) ? items.size() + 1 : 1;
    }

    @Override
    public final Object getItem(int position)
    {
        return getSaidInfo(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (position == 0)
        {
            // The header is returned as is and never gets a holder tag.
            return headerView;
        }

        ViewHolder2 holder = null;
        // A fresh row is inflated when there is nothing to recycle, when the recycled view has no
        // holder tag, or when it is the header view itself; the last check keeps the header from
        // being turned into a said row.
        if (convertView == null || convertView.getTag() == null || convertView == headerView)
        {
            convertView = LayoutInflater.from(activity).inflate(R.layout.social_user_said_item, null);
            holder = new ViewHolder2(this);
            holder.commentNum = (TextView) convertView.findViewById(R.id.said_item_comment_num);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.said_item_comment_layout);
            holder.content = (TextView) convertView.findViewById(R.id.said_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.said_item_time);
            holder.month = (TextView) convertView.findViewById(R.id.said_item_month);
            holder.monthDay = (TextView) convertView.findViewById(R.id.said_item_month_day);
            holder.newMark = convertView.findViewById(R.id.said_item_new);
            holder.picsLayout = (LinearLayout) convertView.findViewById(R.id.said_item_pics_layout);
            holder.praiseNames = (TextView) convertView.findViewById(R.id.said_item_praise_names);
            holder.showAllComments = convertView.findViewById(R.id.said_item_show_all_comments);
            holder.showFiveComments = convertView.findViewById(R.id.said_item_show_five_comments);
            holder.commentButton = (TextView) convertView.findViewById(R.id.said_item_comment);
            holder.parseIcon = (ImageView) convertView.findViewById(R.id.said_item_parse);
            holder.dateLayout = convertView.findViewById(R.id.social_item_left_date_layout);
            holder.userInfoLayout = convertView.findViewById(R.id.social_item_left_user_info_layout);
            holder.avatar = (ImageView) convertView.findViewById(R.id.social_item_left_user_avatar);
            holder.userName = (TextView) convertView.findViewById(R.id.social_item_left_user_name);
            holder.community = (TextView) convertView.findViewById(R.id.social_item_left_community);
            holder.deleteButton = convertView.findViewById(R.id.said_item_delete);
            // Listeners that need no per-said data are attached once at inflation. The others get
            // the current said through tags that are refreshed on every bind below.
            holder.newMark.setOnClickListener(newSaidClickListener);
            holder.commentButton.setOnClickListener(commentClickListener);
            // The show-all and show-five views carry the holder, whose said field is replaced on
            // each bind, so their listeners always see the said now shown.
            holder.showAllComments.setTag(holder);
            holder.showAllComments.setOnClickListener(showAllClickListener);
            holder.showFiveComments.setTag(holder);
            holder.showFiveComments.setOnClickListener(showFewClickListener);
            holder.showFiveComments.setVisibility(View.GONE);
            holder.avatar.setOnClickListener(avatarClickListener);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder2) convertView.getTag();
        }

        // From here the recycled row is rebound to this position's said, so each view whose state
        // depends on the said has to be reset below rather than kept from the old said.
        SaidInfo si = getSaidInfo(position);

        if (2 == pageType)
        {
            holder.dateLayout.setVisibility(View.GONE);
            holder.userInfoLayout.setVisibility(View.VISIBLE);
            holder.community.setText(si.user_community);
            holder.userName.setText(si.user_nick);
            // AvatarClickListener reads this tag as the user id.
            holder.avatar.setTag(si.user_id);
            if (StringUtil.isValidText(si.user_pic))
            {
                ImageLoader.getInstance().displayImage(si.user_pic, holder.avatar);
            }
            else
            {
                // Cancelling a pending load keeps a recycled row from later showing the previous
                // said's avatar over the default.
                ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
                holder.avatar.setImageResource(R.drawable.default_avatar);
            }
        }
        else
        {
            holder.dateLayout.setVisibility(View.VISIBLE);
            holder.userInfoLayout.setVisibility(View.GONE);
        }
        holder.said = si;

        // /显示逻辑
        holder.showAllComments.setVisibility(si.isShowAll ? View.GONE : View.VISIBLE);
        // Exactly one of show-all and show-five is visible, chosen by isShowAll; show-all also
        // shows for five or fewer comments, and ShowAllClickListener then does nothing.
        holder.showFiveComments.setVisibility(si.isShowAll ? View.VISIBLE : View.GONE);
        holder.commentButton.setTag(si);
        holder.praiseNames.setText("");
        holder.praiseNames.setVisibility(View.GONE);
        holder.commentLayout.removeAllViews();// 清除评论视图
        // Position 1 is the first said, because position 0 is the header.
        holder.newMark.setVisibility(1 == position && 1 == pageType ? View.VISIBLE : View.GONE);
        if (null != si.said_comment)
        {
            if (si.said_comment.comment_amount > 0)
            {
                // A count of zero or less leaves the label empty instead of showing 0.
                holder.commentNum.setText(si.said_comment.comment_amount + "");
            }
            else
            {
                holder.commentNum.setText("");
            }
            // 点赞人
            if (si.said_comment.praise_amount > 0 && !TextUtils.isEmpty(si.said_comment.praise_users))
            {
                TextPaint paint = holder.praiseNames.getPaint();
                holder.praiseNames.setVisibility(View.VISIBLE);
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                // w is the width left for the praise names: screen width minus about 85 dp. At
                // 1080 px and density 3 this is 1080 - (int)(255 - 0.5) = 826 px.
                int w = metrics.widthPixels - (int) (metrics.density * 85 - 0.5);
                String names = si.said_comment.praise_users;
                String fullString = names + "等" + si.said_comment.praise_amount + "人觉得很赞";
                // 最多显示3行,超出时从后面逐个去掉点赞人
                while (!(paint.measureText(fullString) / w <= 3))
                {
                    // Drops names from the end, cut at the last full-width comma '，', until the
                    // whole sentence measures no more than three widths. The names therefore need
                    // that comma between them for the loop to shrink them.
                    names = names.substring(0, names.lastIndexOf("，"));
                    fullString = names + "等" + si.said_comment.praise_amount + "人觉得很赞";
                }
                // The remaining names are then cut by measured width into up to three rows, later
                // joined with <br> in the HTML below.
                String row1 = "";
                String row2 = "";
                String row3 = "";
                // row1 grows one character at a time until it is at least w wide or holds all the
                // names. If names are left over, the last character added is what pushed it to w,
                // and the next block removes it.
                while (paint.measureText(row1) < w && row1.length() < names.length())
                {
                    row1 += names.substring(row1.length(), row1.length() + 1);
                }
                if (row1.length() < names.length())
                {
                    // Trims that overflow character, then fills row2 the same way, starting where
                    // row1 ends.
                    row1 = row1.substring(0, row1.length() - 1);
                    while (paint.measureText(row2) < w && row1.length() + row2.length() < names.length())
                    {
                        row2 += names.substring(row1.length() + row2.length(), row1.length() + row2.length() + 1);
                    }
                }
                if (row1.length() + row2.length() < names.length())
                {
                    // Trims row2's overflow character in the same way; row3 then takes all that is
                    // left, without measuring it.
                    row2 = row2.substring(0, row2.length() - 1);
                    row3 += names.substring(row1.length() + row2.length(), names.length());
                }
                // Empty rows add no <br>, so one short row of names yields just that row with no
                // break.
                String html = row1 + (row2.length() > 0 ? "<br>" + row2 : "") + (row3.length() > 0 ? "<br>" + row3 : "");
                // 点赞
                holder.praiseNames.setText(Html.fromHtml(String.format("<font color=\"#0B4498\">%1$s</font>"
                        + "<font color=\"#999999\">等%2$s人觉得很赞</font>", html, si.said_comment.praise_amount)));
            }
            // 评论列表
            if (null != si.said_comment.comment)
            {
                // Only the first five comments are added, unless isShowAll is set, in which case
                // all of them are added.
                for (int i = 0; i < si.said_comment.comment.length; i++)
                {
                    if (i < 5 || si.isShowAll)
                    {
                        CommentView commentView = new CommentView(activity, si.said_comment.comment[i], fragment);
                        View comView = commentView.getView();
                        // CommentItemClickListener reads the said from the row tag and the comment
                        // from the username view's tag, so these two tags must stay as set here.
                        comView.setTag(si);
                        comView.findViewById(R.id.said_comment_item_username).setTag(si.said_comment.comment[i]);
                        comView.setOnClickListener(commentItemClickListener);
                        holder.commentLayout.addView(comView);
                    }
                }
            }
        }
        holder.content.setText(si.said_content);
        String time = si.createTime;
        if (!TextUtils.isEmpty(time))
        {
            // The raw createTime is shown first and stays as it is when it does not parse as
            // yyyy-MM-dd HH:mm:ss. A parsed value is replaced below by the MM-dd HH:mm form,
            // dropping the year and seconds.
            holder.time.setText(si.createTime);
            Date date = null;
            try
            {
                date = fullTimeFormat.parse(time);
            }
            catch (Exception e)
            {
                // A failed parse is only logged; date stays null and the raw string remains on
                // screen.
                Log.i("error", "illegal time string "+time);
            }
            if (date != null)
            {
                String timeStr = shortTimeFormat.format(date);
                holder.time.setText(timeStr);
                // The month and day block is filled only outside pageType 2, the same condition
                // under which it is visible.
                if (2 != pageType)
                {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    // Calendar.MONTH counts from zero, hence the +1.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DATE);
                    // 为1至9月的时间添加前置0
                    holder.month.setText(month < 10 ? "0" + month : month + "");
                    holder.monthDay.setText(day < 10 ? "0" + day : day + "");
                }
            }
        }
        // The picture views are rebuilt on every bind, one 70 dp ImageView for each '|'-separated
        // URL in said_pics.
        holder.picsLayout.removeAllViews();
        if (!TextUtils.isEmpty(si.said_pics))
        {
            String[] arraay = si.said_pics.split("\\|");
            for (int i = 0; i < arraay.length; i++)
            {
                ImageView iv = new ImageView(activity);
                iv.setLayoutParams(new ViewGroup.LayoutParams(dp(70), dp(70)));
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setPadding(0, 0, dp(10), dp(5));
                // ImageClickListener splits this tag back into the full URL list and this
                // picture's index.
                iv.setTag(si.said_pics + ";" + i);
                iv.setOnClickListener(imageClickListener);
                ImageLoader.getInstance().displayImage(arraay[i], iv);
                holder.picsLayout.addView(iv);
            }
        }
        // 标记点赞状态，0：未点赞。1：已点赞
        if (null != si.said_comment && 0 == si.said_comment.is_praise)
        {
            // Only an unpraised said gets the praise listener. A praised said has it removed, so a
            // recycled row cannot praise again. A null said_comment falls to the praised branch.
            holder.parseIcon.setImageResource(R.drawable.said_item_unparse);
            // PraiseClickListener reads this holder from the tag and takes its said, set above to
            // this row's said.
            holder.parseIcon.setTag(holder);
            holder.parseIcon.setOnClickListener(praiseClickListener);
        }
        else
        {
            holder.parseIcon.setImageResource(R.drawable.said_item_parse);
            holder.parseIcon.setOnClickListener(null);
        }
        // 是否展示删除按钮
        if (1 == pageType)
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setTag(si);
            // The said is left on the button's tag for the fragment, which must be a
            // MySaidInfoFragment whenever pageType is 1.
            holder.deleteButton.setOnClickListener((MySaidInfoFragment) fragment);
        }
        else
        {
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

}
