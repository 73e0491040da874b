/*
 * Edits the signed-in user's profile. onCreateView binds the profile rows and the navigation bar,
 * then requests the user's info. When the info arrives, onProfileLoaded fills the rows, keeps the
 * result in userInfo as the saved baseline and attaches edit listeners to the text rows.
 * collectUpdateInfo reads the rows' shown text back into an update request, and hasChanges
 * compares that request with userInfo; this comparison drives saving, the save prompt on back and
 * the no-changes toast. The avatar goes its own way through onActivityResult: a camera photo
 * (request 1) or a gallery pick (request 2) is cropped (request 3), then shown and uploaded as a
 * file.
 */
package com.valratix.microcommunity.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.valratix.microcommunity.R;
import com.valratix.microcommunity.UserPrefs;
import com.valratix.microcommunity.bean.account.UserInfoReceive;
import com.valratix.microcommunity.bean.account.UserInfoUpdateSend;
import com.valratix.microcommunity.callback.FileUploader;
import com.valratix.microcommunity.callback.UserInfoRequest;
import com.valratix.microcommunity.network.ResultCallback;
import com.valratix.microcommunity.util.DialogUtils;
import com.valratix.microcommunity.util.ImagePathUtil;
import com.valratix.microcommunity.util.NavigationBar;
import com.valratix.microcommunity.util.ProfileItem;
import com.valratix.microcommunity.util.ProgressDialogUtils;
import com.valratix.microcommunity.util.StringResUtil;
import com.valratix.microcommunity.util.StringUtil;

import java.io.File;

/**
 * My profile edit fragment
 */
public class MyProfileEditFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyProfileEditFragment";

    private NavigationBar navBar;

    // Profile
    ProfileItem avatarItem, nickItem, accountItem, phoneItem, signItem, communityItem,
            buildingItem, roomItem, genderItem, ageItem;

    // User information
    UserInfoReceive userInfo;

    /**
     * Created in onCreateView. It is used both to load the profile and to send text updates.
     */
    UserInfoRequest profileRequest;

    // The text fields saveProfile sent; an avatar-only update sends none
    UserInfoUpdateSend sentUpdate;

    // Output uri of the cropped avatar
    Uri imageCaptureUri;

    /**
     * Built on first use by showAvatarChooser and reused after that.
     */
    private Dialog avatarChooserDialog;

    // Output uri of the photo taken by the camera
    Uri cameraOutputUri;

    // Progress dialog
    ProgressDialog progressDialog = null;

    /**
     * Built on first use by showSaveDialog and reused after that.
     */
    private AlertDialog saveConfirmDialog;

    // Image loading listener
    ImageLoadingListener avatarLoadListener = new AvatarLoadingListener(this);

    // Load profile
    private ResultCallback profileLoadCallback = new UserInfoCallback(this);

    /**
     * Passed with each text update that saveProfile sends.
     */
    ResultCallback profileUpdateCallback = new ProfileUpdateCallback(this);

    // Gender item click
    private View.OnClickListener genderClickListener = new ProfileActionClickListener(this);

    // Avatar item click
    private View.OnClickListener avatarClickListener = new PickerClickListener(this);

    // Save/Confirm click
    private View.OnClickListener saveClickListener = new ConfirmClickListener(this);

    /**
     * Crop avatar image
     */
    private void cropAvatar(Uri uri) {
        // Crop output goes to a fixed folder on external storage. Each crop gets a new file named
        // by System.currentTimeMillis(), so earlier crops are not overwritten.
        String cacheDir = Environment.getExternalStorageDirectory() + "/community_tmp_avatar";

        File dir = new File(cacheDir);
        // Created if absent so the crop activity has a folder to write into.
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Kept in a field because the crop branch of onActivityResult (request 3) reads it back,
        // and onSaveInstanceState keeps it across recreation.
        imageCaptureUri = Uri.fromFile(new File(cacheDir + "/"
                + String.valueOf(System.currentTimeMillis()) + ".jpg"));

        // Platform crop action. The extras ask for a 1:1 aspect and 150x150 output, written as
        // JPEG to imageCaptureUri.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true"); // is need crop
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true); // is preserve scale
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // Request code 3 routes the result to the display-and-upload branch of onActivityResult.
        startActivityForResult(intent, 3);
    }

    /**
     * Puts a loaded bitmap into the avatar row; avatarItem must already be bound by onCreateView.
     */
    static void showAvatarBitmap(MyProfileEditFragment fragment, Bitmap bitmap) {
        fragment.avatarItem.setAvatarBitmap(bitmap);
    }

    /**
     * Show the loaded profile and make the editable items clickable
     */
    static void onProfileLoaded(MyProfileEditFragment fragment, UserInfoReceive info) {
        Log.d(TAG, "Get my profile success");

        // Becomes the baseline that hasChanges compares edits against; while it is null,
        // hasChanges reports no changes.
        fragment.userInfo = info;

        // An empty avatar URL shows the default image. Otherwise the image loads asynchronously
        // and avatarLoadListener receives the result.
        if (StringUtil.isEmptyString(info.data.avatar)) {
            fragment.avatarItem.setDefaultAvatar();
        } else {
            ImageLoader.getInstance().loadImage(info.data.avatar, fragment.avatarLoadListener);
        }

        // Account, phone and community are display-only: no click listener is set on them below.
        fragment.accountItem.setShowText(info.data.loginName);
        fragment.phoneItem.setShowText(info.data.phone);
        fragment.communityItem.setShowText(info.data.communityName);
        fragment.genderItem.setShowText(info.getGenderDesc());
        fragment.nickItem.setShowText(info.data.nick);
        fragment.signItem.setShowText(info.data.sign);
        fragment.buildingItem.setShowText(info.data.floor);
        fragment.roomItem.setShowText(info.data.room);

        String age = info.data.age;
        // A missing age is shown as "20". collectUpdateInfo reads the shown text back, so this
        // default is what gets sent; the loaded copy takes it and an unset sex's 男 ("1") too, so
        // the defaults alone are no unsaved change.
        fragment.ageItem.setShowText(StringUtil.isEmptyString(age) ? "20" : age);
        info.data.age = fragment.ageItem.getShowText();
        if (StringUtil.isEmptyString(info.data.sex)) {
            info.data.sex = "1";
        }

        // Listeners are attached only after the data has arrived, so these five rows can't be
        // edited before a baseline exists.
        fragment.nickItem.setOnClickListener(new NickNameClickListener(fragment));
        fragment.signItem.setOnClickListener(new SignatureClickListener(fragment));
        fragment.buildingItem.setOnClickListener(new BuildingClickListener(fragment));
        fragment.roomItem.setOnClickListener(new RoomEditClickListener(fragment));
        fragment.ageItem.setOnClickListener(new AgeEditClickListener(fragment));
    }

    /**
     * Show a text input dialog for editing the given profile item
     */
    static void showEditDialog(MyProfileEditFragment fragment, String title, ProfileItem item) {
        // Inflated with a null parent because the dialog provides its own container.
        View dialogView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.edit_layout_dialog, null);

        ((TextView) dialogView.findViewById(R.id.edit_dialog_title)).setText(title);

        TextView input = (TextView) dialogView.findViewById(R.id.edit_dialog_input);

        // Building and room only take numbers
        if (item.getId() == R.id.profile_item_building || item.getId() == R.id.profile_item_room) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // The theme wrapper gives the dialog the no_title_dialog style.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(),
                R.style.no_title_dialog));
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();
        dialog.setIcon(Color.parseColor("#FFFFFF"));
        // Zero spacing on every side so the inflated layout fills the dialog.
        dialog.setView(dialogView, 0, 0, 0, 0);

        // Cancel and OK are the layout's own buttons, not dialog buttons, so each listener gets
        // the dialog in order to close it; OK also gets the input field and the target row.
        dialogView.findViewById(R.id.edit_dialog_cancel).setOnClickListener(
                new DialogDismissListener(fragment, dialog));
        dialogView.findViewById(R.id.edit_dialog_ok).setOnClickListener(
                new TextInputConfirmListener(fragment, dialog, input, item));

        dialog.show();
    }

    /**
     * Check user profile has changed or not
     */
    private boolean hasChanges(UserInfoUpdateSend updateReq) {
        // Profile not loaded yet, nothing to compare against
        if (userInfo == null) {
            return false;
        }

        // Only the first differing field is logged, in the order nick, sex, age, floor, room,
        // sign; once one differs, the later ones are not checked. Example: if only sign differs,
        // every earlier branch falls through and the sign branch leads to true.
        if (StringUtil.isDifferent(userInfo.data.nick, updateReq.nick)) {
            Log.d(TAG, "Profile:Nick changed...");
        }
        else if (StringUtil.isDifferent(userInfo.data.sex, updateReq.sex)) {
            Log.d(TAG, "Profile:Gender changed...");
        } else if (StringUtil.isDifferent(userInfo.data.age, updateReq.age)) {
            Log.d(TAG, "Profile:Age changed...");
        } else if (StringUtil.isDifferent(userInfo.data.floor, updateReq.floor)) {
            Log.d(TAG, "Profile:Floor changed...");
        } else if (StringUtil.isDifferent(userInfo.data.room, updateReq.room)) {
            Log.d(TAG, "Profile:Room changed...");
        } else if (StringUtil.isDifferent(userInfo.data.sign, updateReq.sign)) {
            Log.d(TAG, "Profile: sign changed...");
        } else {
            // All six fields are equal. The avatar is not part of this comparison because it is
            // uploaded on its own.
            return false;
        }
        return true;
    }

    /**
     * Show a dialog for choosing the gender
     */
    static void showGenderDialog(MyProfileEditFragment fragment) {
        // The gender is picked from a spinner rather than typed; GenderAdapter gets the fragment
        // and the activity.
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.gender_selector_view, null);

        Spinner spinner = (Spinner) view.findViewById(R.id.gender_spinner);
        spinner.setAdapter(new GenderAdapter(fragment, fragment.getActivity()));

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.getActivity(),
                android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle("选择一个性别");
        builder.setView(view);
        builder.setCancelable(true);
        builder.setNegativeButton("取消", null);
        // Only the confirm button acts, and it gets the spinner in order to read the choice;
        // cancel just closes the dialog.
        builder.setPositiveButton("确认", new GenderSelectListener(fragment, spinner));
        builder.show();
    }

    /**
     * Only logs. If the profile never loads, userInfo stays null and every save attempt reports no
     * changes.
     */
    static void onProfileLoadFailed() {
        Log.d(TAG, "Get my profile failed");
    }

    /**
     * Send the changed profile to the server
     */
    static void saveProfile(MyProfileEditFragment fragment) {
        // Built from the rows' current text, so whatever is shown is what gets compared and sent.
        UserInfoUpdateSend updateReq = fragment.collectUpdateInfo();

        if (fragment.hasChanges(updateReq)) {
            Log.d(TAG, "Update user info");

            // Remembered so that onUpdateSuccess copies exactly these values into userInfo, not
            // rows edited while the request is in flight.
            fragment.sentUpdate = updateReq;
            fragment.profileRequest.updateUserInfo(updateReq, fragment.profileUpdateCallback);
            // Stored so that the update result handlers can dismiss it.
            fragment.progressDialog = ProgressDialogUtils.showProgressDialog(fragment.getActivity(),
                    "正在更新个人信息...");
        } else {
            // Also reached before the profile has loaded, since hasChanges then returns false.
            Toast.makeText(fragment.getActivity(), "没有更改", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collect user update information
     */
    final UserInfoUpdateSend collectUpdateInfo() {
        UserInfoUpdateSend updateReq = new UserInfoUpdateSend();

        // Every value is trimmed, so a row showing " Tom " is compared and sent as "Tom".
        updateReq.nick = nickItem.getShowText().trim();

        String gender = genderItem.getShowText().trim();

        // Gender text maps to the server codes: 男 becomes "1" and 女 becomes "2".
        if ("男".equals(gender)) {
            updateReq.sex = "1";
        } else if ("女".equals(gender)) {
            updateReq.sex = "2";
        } // else sex is left unset

        updateReq.age = ageItem.getShowText().trim();
        updateReq.floor = buildingItem.getShowText().trim();
        updateReq.room = roomItem.getShowText().trim();
        updateReq.sign = signItem.getShowText().trim();

        return updateReq;
    }

    /**
     * Show dialog to ask user save confirm
     */
    private void showSaveDialog() {
        // Built once and reused. It is not cancelable, so it closes only through one of its two
        // buttons, and both of their listeners get this fragment.
        if (saveConfirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("温馨提示");
            builder.setMessage("修改的用户信息尚未保存，是否保存？");
            builder.setNegativeButton("否", new PopBackStackListener(this));
            builder.setPositiveButton("是", new ConfirmDialogListener(this));
            builder.setCancelable(false);
            saveConfirmDialog = builder.create();
        }

        saveConfirmDialog.show();
    }

    /**
     * Take a photo with the camera into the app's picture folder
     */
    static void takePhoto(MyProfileEditFragment fragment) {
        // The camera writes its photo to cameraOutputUri; the request 1 branch of onActivityResult
        // then passes that same URI to cropAvatar.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        String photoDir = Environment.getExternalStorageDirectory().toString() + "/MicroCommunity";

        File dir = new File(photoDir);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }

        // Kept in a field and saved in onSaveInstanceState because the fragment may be recreated
        // while the camera app is in front.
        fragment.cameraOutputUri = Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fragment.cameraOutputUri);
        fragment.startActivityForResult(intent, 1);
    }

    protected final void onUpdateSuccess() {
        Log.d(TAG, "Update user profile success");

        // Guarded because progressDialog stays null until saveProfile or the crop upload assigns
        // it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // The local copy is refreshed only while attached; otherwise the old values stay. Values
        // are taken from the sent request, so an avatar-only update leaves unsaved edits unsaved.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "更新成功", Toast.LENGTH_SHORT).show();

            // Update local data
            UserInfoUpdateSend update = sentUpdate;
            // Null after an avatar-only update, or when this result has already been applied; the
            // baseline is then left as it is.
            if (update == null) {
                return;
            }
            sentUpdate = null;

            // The username is overwritten only when the request carries a name. The six compared
            // fields are copied as sent, so the next hasChanges sees them as saved.
            if (update.name != null) {
                userInfo.data.username = update.name;
            }
            userInfo.data.nick = update.nick;
            userInfo.data.sex = update.sex;
            userInfo.data.age = update.age;
            userInfo.data.floor = update.floor;
            userInfo.data.room = update.room;
            userInfo.data.sign = update.sign;
        }

    }

    protected final void onUpdateFailed(String errorCode) {
        Log.d(TAG, "Update user profile failed");

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // getActivity() is null once the fragment is detached; then no dialog is shown.
        Context context = getActivity();

        if (context != null) {
            String desc = context.getResources().getString(R.string.my_profile_update_failed);
            String ret = context.getResources().getString(R.string.failed);

            // With an error code, the message embeds it through the formatted description string;
            // without one, the plain failure text is used.
            if (!StringUtil.isEmptyString(errorCode)) {
                desc = StringResUtil.getFormattedString(context,
                        R.string.my_profile_update_failed_desc, errorCode);
            }

            DialogUtils.showAlertDialog(context, ret, desc);
        }
    }

    /**
     * Returns true when it shows the save prompt, which consumes the back press; false lets the
     * caller go back normally.
     */
    public final boolean handleBackPress() {
        UserInfoUpdateSend request = collectUpdateInfo();

        // Check if user has changed the profile
        if (hasChanges(request)) {
            showSaveDialog();
            return true;
        }
        return false;
    }

    /**
     * Offers the camera or the album. The dialog is built once, and its item listener gets this
     * fragment.
     */
    protected final void showAvatarChooser() {
        if (avatarChooserDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setItems(new String[] {
                    "拍照", "从相册中选择"
            }, new PhotoSourceDialogListener(this));

            avatarChooserDialog = builder.create();
        }

        avatarChooserDialog.show();
    }

    // Request codes: 1 = camera photo, 2 = gallery image, 3 = crop
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the avatar stays unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // Crops the photo the camera saved to cameraOutputUri; that URI is restored in
                // onCreateView if the fragment was recreated.
                this.cropAvatar(this.cameraOutputUri);
            } else if (requestCode == 2) {

                // A gallery pick returns its image URI in the intent data.
                Uri imageUri = data.getData();

                if (imageUri != null) {
                    String imagePath = null;

                    // Below KitKat the URI is resolved with getPath, and from KitKat on with
                    // getDocumentPath. A non-empty path is turned into a file URI for the crop.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        imagePath = ImagePathUtil.getPath(getActivity(), imageUri);

                    } else {// API 19
                        imagePath = ImagePathUtil.getDocumentPath(getActivity(), imageUri);

                    }

                    if (!TextUtils.isEmpty(imagePath)) {
                        imageUri = Uri.fromFile(new File(imagePath));

                        // Crop image
                        this.cropAvatar(imageUri);
                    } else {
                        Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), "选择图片信息出错", Toast.LENGTH_SHORT).show();
                }
            }

            // The crop has written to imageCaptureUri. The image is shown right away, then its
            // file is uploaded while a progress dialog is up, and AvatarUploadCallback gets this
            // fragment.
            if (requestCode == 3) {
                // Set the image content
                ImageLoader.getInstance().displayImage(this.imageCaptureUri.toString(),
                        avatarItem.getAvatar());

                // Update to server
                Context context = getActivity();
                progressDialog = ProgressDialogUtils.showProgressDialog(context, "正在更新头像");

                FileUploader.getInstance().upload(imageCaptureUri.getPath(),
                        new AvatarUploadCallback(this));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // Same check as handleBackPress: with unsaved edits the save prompt shows; otherwise the
        // fragment is popped off the back stack.
        case R.id.nav_left_button:
            UserInfoUpdateSend request = collectUpdateInfo();

            if (hasChanges(request)) {
                showSaveDialog();
            } else {
                FragmentManager fragmentManager = getFragmentManager();

                fragmentManager.popBackStack();
            }
            break;

        default:
            break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View savedView = inflater.inflate(R.layout.my_profile_edit, container, false);

        // Profile loader
        profileRequest = new UserInfoRequest(getActivity());

        navBar = NavigationBar.getNavigationBar(savedView);
        navBar.setTitle("我的资料");
        navBar.setViewVisible(R.id.nav_left_button, true);
        navBar.setViewVisible(R.id.nav_right_button, true);
        // The right button is the save button, and its listener gets this fragment.
        navBar.setRightButtonListener(this.saveClickListener);

        ((Button) navBar.findViewById(R.id.nav_right_button)).setText(R.string.my_profile_edit_save);
        // The left button goes to this fragment's onClick, which checks for unsaved edits before
        // leaving.
        savedView.findViewById(R.id.nav_left_button).setOnClickListener(this);

        // Each row is found by its id in the inflated layout. These fields must be set before the
        // profile callback fills them.
        avatarItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_avatar);
        nickItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_nickname);
        accountItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_account);
        phoneItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_phone);
        signItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_sign);
        communityItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_commiunty);
        buildingItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_building);
        roomItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_room);
        genderItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_gender);
        ageItem = ProfileItem.findProfileItem(savedView, R.id.profile_item_age);
        // The age row accepts numbers only.
        ageItem.setInputNumeric();

        avatarItem.setTitleRes(R.string.my_profile_avatar_titile);
        avatarItem.setEnterImageVisible(false);
        avatarItem.setOnClickListener(this.avatarClickListener);

        nickItem.setTitleRes(R.string.my_profile_nick_name_titile);
        nickItem.setEnterImageVisible(false);

        accountItem.setTitleRes(R.string.my_profile_account_titile);
        accountItem.setEnterImageVisible(true);

        phoneItem.setTitleRes(R.string.my_profile_phone_titile);
        phoneItem.setEnterImageVisible(true);

        signItem.setTitle("个性签名");

        communityItem.setTitleRes(R.string.my_profile_community_titile);
        communityItem.setEnterImageVisible(true);

        buildingItem.setTitleRes(R.string.my_profile_buiding_titile);
        buildingItem.setEnterImageVisible(false);

        roomItem.setTitleRes(R.string.my_profile_room_titile);
        roomItem.setEnterImageVisible(false);

        genderItem.setTitleRes(R.string.my_profile_gender_titile);
        genderItem.setEnterImageVisible(false);
        genderItem.setOnClickListener(this.genderClickListener);

        ageItem.setTitleRes(R.string.my_profile_age_titile);
        ageItem.setEnterImageVisible(false);

        // Try to load user profile
        profileRequest.getUserInfo(UserPrefs.getInstance().getUserId(), this.profileLoadCallback);

        // Restores the two avatar URIs after recreation, for example when the camera or crop app
        // was in front and the fragment was rebuilt; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            Parcelable imageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");

            if (savedInstanceState.getParcelable("mOutImageUri") != null) {
                cameraOutputUri = (Uri) savedInstanceState.getParcelable("mOutImageUri");
            }

            if (imageCaptureUri != null) {
                this.imageCaptureUri = (Uri) savedInstanceState.getParcelable("mImageCaptureUri");
            }
        }

        return savedView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Both URIs are saved because their results arrive in onActivityResult, which may run
        // after the fragment has been recreated.
        outState.putParcelable("mImageCaptureUri", this.imageCaptureUri);
        outState.putParcelable("mOutImageUri", this.cameraOutputUri);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
