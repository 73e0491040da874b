/*
 * Holds the views of one said row, so SaidListAdapter.getView looks them up once per inflated
 * layout and reuses them when the row is recycled. The holder is stored as the row's tag. The
 * show-all, show-five and praise views also carry it, so their listeners can reach said, the
 * SaidInfo last bound to that row.
 */
package com.valratix.microcommunity.ui.neighbour.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valratix.microcommunity.bean.social.SaidInfoList.SaidInfo;

/**************************************************
 * 界面控件.把所有控件集中到一个对象来处理
 **************************************************/
final class ViewHolder2
{
    /**评论数量*/
    TextView commentNum;
    /**显示全部评论*/
    View showAllComments;
    /**点赞人*/
    TextView praiseNames;
    /**评论列表*/
    LinearLayout commentLayout;
    /***"赞"*/
    ImageView parseIcon;
    /***"评论"*/
    TextView commentButton;
    /**查看显示5条评论*/
    View showFiveComments;
    /**说说图片显示*/
    LinearLayout picsLayout;
    /**说说内容*/
    TextView content;
    /**说说时间*/
    TextView time;
    /**显示时间的月份*/
    TextView month;
    /**显示月份的第几天*/
    TextView monthDay;
    /**最新说说标记*/
    View newMark;
    /**标记说说对象*/
    SaidInfo said;
    /**日期部分的根布局*/
    View dateLayout;
    /**用户信息部分的根布局*/
    View userInfoLayout;
    /*以下3个为用户信息布局的内容*/
    ImageView avatar;
    TextView userName;
    TextView community;
    /**删除按钮*/
    View deleteButton;

    /**
     * The adapter that created this holder; getView passes itself when it inflates a row.
     */
    final SaidListAdapter owner;
    ViewHolder2(SaidListAdapter adapter)
    {
        owner = adapter;
    }
}
