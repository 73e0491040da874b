/*
 * Shows the details of one property task. The summary comes from the task serialized into the
 * fragment's arguments. The rest (address, publisher, phone, audio and photo URLs) arrives from a
 * detail request sent in onCreateView and is applied by showDetail, a static helper that takes the
 * fragment as a parameter. showDetail fills the text views, starts one audio download per URL and
 * adds a 70dp thumbnail per photo. One progress dialog is shared by the detail request and the
 * downloads; pendingCount tracks audio downloads and the dialog is dismissed when that count
 * returns to zero. onDestroy cancels the detail dispatcher.
 */
package com.valratix.microcommunity.ui.profile;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.bean.property.PropertyTaskDetailInfo;
import com.valratix.microcommunity.bean.property.PropertyTaskListInfo;
import com.valratix.microcommunity.logic.chat.recorder.SoundRecorder;
import com.valratix.microcommunity.callback.FileDownloader;
import com.valratix.microcommunity.network.JsonHttpTask;
import com.valratix.microcommunity.network.MainThreadDispatcher;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MyPropertyTaskInfoFragment extends Fragment {

    /**
     * One dialog reused for every progress message; showProgress creates it lazily and
     * dismissProgress hides it.
     */
    private ProgressDialog progressDialog;
    private NavigationBar navBar;

    private TextView titleView;
    private TextView descView;
    /**
     * Package-private, unlike the views above, so classes in this package holding the fragment can
     * reach them; showDetail writes these three from the detail response.
     */
    TextView publisherNameView;
    TextView phoneView;
    TextView addressView;
    private TextView publishTimeView;
    private ImageView statusImage;

    private ListView recordingList;
    LinearLayout imagesLayout;

    /**
     * Task summary read from the arguments in onCreateView; its task_id goes into the detail
     * request URL.
     */
    private PropertyTaskListInfo.PropertyTask task;

    SoundRecorder recorder;
    HashMap downloadMap;
    /**
     * Number of audio downloads counted by showDetail; it is reset to zero before new downloads
     * are counted.
     */
    AtomicInteger pendingCount = new AtomicInteger();
    PropertyTaskDetailInfo.PropertyTaskDetail detail;

    /**
     * Wraps the detail callback; it is passed to the JsonHttpTask in onCreateView and cancelled in
     * onDestroy.
     */
    private MainThreadDispatcher detailRequest = new MainThreadDispatcher(
            new PropertyTaskDetailCallback(this));

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Applies the delta and dismisses the dialog only when the result is exactly zero: with two
     * audio URLs the count goes 0, 1, 2, and the dialog stays until later deltas bring it back to
     * 0; a count that lands below zero does not dismiss.
     */
    private void onPendingChanged(int delta) {
        if(pendingCount.addAndGet(delta) == 0) {
            dismissProgress();
        }
    }

    /**
     * Static entry point so other classes in the package can change this fragment's pending count.
     */
    static void addPending(MyPropertyTaskInfoFragment fragment, int delta) {
        fragment.onPendingChanged(delta);
    }

    /**
     * Creates the dialog on first use, otherwise only changes its message, then shows it in both
     * cases.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = ProgressDialogUtils.showProgressDialog(getActivity(), message);
        } else {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    /**
     * Text that StringUtil does not accept as valid clears the view to an empty string rather than
     * leaving earlier text. Each call appends new thumbnails to imagesLayout without removing
     * existing ones.
     */
    static void showDetail(MyPropertyTaskInfoFragment fragment, PropertyTaskDetailInfo.PropertyTaskDetail detail) {
        if (StringUtil.isValidText(detail.address)) {
            fragment.addressView.setText(detail.address);
        } else {
            fragment.addressView.setText("");
        }

        if (StringUtil.isValidText(detail.send_user_name)) {
            fragment.publisherNameView.setText(detail.send_user_name);
        } else {
            fragment.publisherNameView.setText("");
        }

        if (StringUtil.isValidText(detail.phone)) {
            fragment.phoneView.setText(detail.phone);
        } else {
            fragment.phoneView.setText("");
        }

        // Reset before counting so each audio URL adds exactly one; with three URLs the count is 3
        // when the loop ends.
        fragment.pendingCount.set(0);
        if (detail.audio != null && detail.audio.length > 0) {
            // Sized to the number of audio URLs; this map replaces any earlier one.
            fragment.downloadMap = new HashMap<>(detail.audio.length);
            fragment.showProgress("下载文件...");
            for (String audioUrl : detail.audio) {
                // Counted just before its download is started, one per URL.
                fragment.onPendingChanged(1);
                FileDownloader downloader = FileDownloader.getInstance();
                fragment.getActivity();
                // Each callback is built with the URL it belongs to.
                downloader.download(audioUrl, new AudioFileCallback(fragment, audioUrl));
            }
        }

        if (detail.photo != null && detail.photo.length > 0) {
            // The photo loop shows the same dialog but does not change pendingCount.
            fragment.showProgress("下载文件...");
            for (int i = 0; i < detail.photo.length; i++) {
                String photoUrl = detail.photo[i];
                ImageView imageView = new ImageView(fragment.getActivity());
                // 70dp square thumbnails with 5dp padding on the left and right, all converted by
                // dpToPx.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(fragment.dpToPx(70.0F), fragment.dpToPx(70.0F)));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // position of the photo, read back by the click listener
                imageView.setTag(Integer.valueOf(i));
                imageView.setPadding(fragment.dpToPx(5.0F), 0, fragment.dpToPx(5.0F), 0);
                // One listener shared by every thumbnail; it tells photos apart by the tag set
                // above.
                imageView.setOnClickListener(fragment.imageClickListener);
                fragment.imagesLayout.addView(imageView);
                // Each image's loading state is reported to a new ImageLoadingStateListener built
                // with this fragment.
                ImageLoader.getInstance().displayImage(photoUrl, imageView, new ImageLoadingStateListener(fragment));
            }
        }
    }

    /**
     * Converts dp to pixels with the display density, rounding to nearest by adding 0.5 before
     * truncation: 70dp at density 1.33 gives 93.1 + 0.5 = 93.6, truncated to 93.
     */
    private int dpToPx(float dp) {
        Resources resources = getActivity().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    com.valratix.microcommunity.ui.community.adapter.BaseListAdapter audioAdapter;

    /**
     * Click listener for the photo thumbnails added in showDetail.
     */
    View.OnClickListener imageClickListener = new PropertyTaskImageClickListener(this);

    /**
     * The recorder and audio adapter are created here, before onCreateView, which already uses
     * audioAdapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recorder = new SoundRecorder(getActivity());
        this.audioAdapter = new AudioListAdapter(this,
                getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_property_task_info, container, false);

        navBar = NavigationBar.getNavigationBar(rootView);
        navBar.setTitle(R.string.my_property_task_info_page_title);
        navBar.setViewVisible(R.id.nav_left_button, true);
        navBar.setFragmentManager(this.getFragmentManager(), true);

        titleView = (TextView) rootView.findViewById(R.id.property_task_info_title);
        descView = (TextView) rootView.findViewById(R.id.property_task_info_desc);
        publisherNameView = (TextView) rootView.findViewById(R.id.property_task_publish_name);
        phoneView = (TextView) rootView.findViewById(R.id.property_task_phone);
        addressView = (TextView) rootView.findViewById(R.id.property_task_addr);
        publishTimeView = (TextView) rootView.findViewById(R.id.property_task_publish_time);
        statusImage = (ImageView) rootView.findViewById(R.id.timeline);

        recordingList = (ListView) rootView.findViewById(R.id.my_property_task_recording_list);
        // The recording list starts with an empty item list; taps on its rows go to
        // AudioItemClickListener.
        audioAdapter.setItems(new ArrayList());
        recordingList.setAdapter(audioAdapter);
        recordingList.setOnItemClickListener(new AudioItemClickListener(this));

        imagesLayout = (LinearLayout) rootView.findViewById(R.id.my_propert_task_info_images_layout);

        // the task passed in from the task list
        Bundle bundle = getArguments();
        // Requires arguments holding a PropertyTask under "property_task_info", the key
        // MyPropertyTaskListFragment.openTaskInfo writes; if it is absent, task is null and the
        // next access throws.
        task = (PropertyTaskListInfo.PropertyTask) bundle.getSerializable("property_task_info");

        if (StringUtil.isValidText(task.task_title)) {
            titleView.setText(task.task_title);
        } else {
            titleView.setText("");
        }

        if (StringUtil.isValidText(task.task_dec)) {
            descView.setText(task.task_dec);
        } else {
            descView.setText("");
        }

        publishTimeView.setText(task.publish_time);
        // Status values 1 to 3 select a timeline image; any other value leaves the image view as
        // the layout set it.
        switch (task.task_status) {
            case 1:
                statusImage.setImageResource(R.drawable.timeline1);
                break;
            case 2:
                statusImage.setImageResource(R.drawable.timeline2);
                break;
            case 3:
                statusImage.setImageResource(R.drawable.timeline3);
                break;
            default:
                break;
        }

        int taskId = task.task_id;

        // The dialog opened here stays until dismissProgress runs or the pending count returns to
        // zero; the task id is written into the query string as a decimal number.
        showProgress("获取物业任务详情");
        new JsonHttpTask(
                String.format(
                        "http://api.example/scframe/task/property/view/?task_id=%1$d",
                        taskId),
                detailRequest,
                null,
                PropertyTaskDetailInfo.class,
                getActivity());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the detail dispatcher is cancelled here.
        detailRequest.cancel();
    }
}
