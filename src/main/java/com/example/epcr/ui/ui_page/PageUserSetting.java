/*
 * Lets the customer change their avatar, display name and signature, and opens the theme settings
 * page. The avatar goes from the image picker to onActivityResult, then compression, uploadAvatar,
 * an upload-token request, ImageUploader.upload and finally onAvatarUploaded, which reloads the
 * image and broadcasts LBC_USER_IMAGE_CHANGED. Name and signature go through their edit dialogs:
 * confirming sends an update request, and code 1 updates the row, resets the dialog and sends a
 * local broadcast.
 */
package com.example.epcr.ui.ui_page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import com.example.epcr.R;
import com.example.epcr.ui.ui_element.SettingUI;
import com.example.epcr.ui.ui_element.SettingUI2;

import java.io.File;

import unnamed.AppUtils;
import unnamed.Customer;
import unnamed.ImageCompressor;
import unnamed.ImageUploadRequest;
import unnamed.ImageUploader;
import unnamed.Logger;
import unnamed.NameEditDialog;
import unnamed.NameUpdateRequest;
import unnamed.SignatureEditDialog;
import unnamed.SignatureUpdateRequest;

public class PageUserSetting extends __Activity {

    public View avatarLayout;
    public SettingUI2 avatarItem;
    public SettingUI nameItem;
    public SettingUI signatureItem;
    public SettingUI themeItem;

    public NameEditDialog nameDialog;
    public SignatureEditDialog signatureDialog;

    //-----------------------
    // ViewBinder
    //-----------------------
    private void onAvatarClicked(View view) {
        // API 33 and above use the system photo picker and older versions go through
        // Logger.pickImage; both use request code 0, which onActivityResult checks.
        if (Build.VERSION.SDK_INT >= 33) {
            Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        } else {
            Logger.pickImage(0, this);
        }
    }

    private void onNameClicked(View view) {
        PageUserSetting page = this;

        // submitName runs only once the dialog's confirm action fires.
        nameDialog.showConfirm(() -> page.submitName());
    }

    private void onSignatureClicked(View view) {
        PageUserSetting page = this;

        signatureDialog.showConfirm(() -> page.submitSignature());
    }

    private void onThemeClicked(View view) {
        AppUtils.startActivity(this, PageThemeSetting.class);
    }

    private void initViews() {
        avatarLayout = findViewById(R.id.AVATAR_LAYOUT);
        avatarItem = findViewById(R.id.AVATAR_ITEM);
        nameItem = findViewById(R.id.NAME_ITEM);
        signatureItem = findViewById(R.id.SIGNATURE_ITEM);
        themeItem = findViewById(R.id.THEME_ITEM);

        String url = String.format("http://images.appserver.example/customer/%s.png",
                Customer.getInstance().getCustomerId());
        avatarItem.loadPhoto(url, Customer.getInstance().getIconStamp());

        PageUserSetting page = this;
        avatarItem.setOnClickListener(view -> page.onAvatarClicked(view));

        nameItem.setValue(Customer.getInstance().getName());
        nameItem.setOnClickListener(view -> page.onNameClicked(view));

        signatureItem.setValue(Customer.getInstance().getSignature());
        signatureItem.setOnClickListener(view -> page.onSignatureClicked(view));

        themeItem.setOnClickListener(view -> page.onThemeClicked(view));
    }

    //-----------------------
    // Customer Actions
    //-----------------------
    public final void uploadAvatar(File file) {
        // A null file from the compressor only shows the failure toast. Otherwise an upload token
        // is requested first, and the file is carried to the token callback.
        if (file == null) {
            AppUtils.showToast("图片上传失败!", this);
            return;
        }

        PageUserSetting page = this;

        ImageUploadRequest request = new ImageUploadRequest(this);
        Customer.getInstance().accept(request, (code, token) -> page.onAvatarTokenReceived(file, code, token));
    }

    //-----------------------
    // Callbacks
    //-----------------------
    public final void onAvatarUploaded(int code) {
        // Any positive code counts as success: the image is reloaded from the customer's address
        // with the current icon stamp and the change is broadcast. Otherwise the row's photo is
        // reloaded with the "-1" arguments.
        if (code > 0) {
            Customer.getInstance().getIconStamp();
            AppUtils.loadImage(String.format("http://images.appserver.example/customer/%s.png",
                    Customer.getInstance().getCustomerId()), Customer.getInstance().getIconStamp());
            Logger.log("图片上传成功!");

            AppUtils.sendLocalBroadcast(new Intent("LBC_USER_IMAGE_CHANGED"));
        } else {
            AppUtils.showToast("图片上传失败!", this);
            avatarItem.loadPhoto("-1", "-1");
        }
    }

    public final void onAvatarTokenReceived(File file, int code, String token) {
        // Only code 1 goes on to upload, keyed by the customer id; any other code resets the row's
        // photo as a failed upload does.
        if (code == 1) {
            PageUserSetting page = this;

            ImageUploader.upload(file, String.format("customer/%s.png",
                    Customer.getInstance().getCustomerId()), token, result -> page.onAvatarUploaded(result));

        } else {
            avatarItem.loadPhoto("-1", "-1");
        }
    }

    public final void submitName() {
        // The text is captured before the request, so the callback sets the row to exactly what
        // was sent even if the dialog changes meanwhile.
        String inputName = nameDialog.getText();

        PageUserSetting page = this;
        NameUpdateRequest request = new NameUpdateRequest(inputName, this);
        Customer.getInstance().accept(request, (code, data) -> page.onNameSubmitted(inputName, code, data));
    }

    public final void onNameSubmitted(String name, int code, String data) {
        if (code == 1) {
            nameItem.setValue(name);
            nameDialog.reset();

            AppUtils.sendLocalBroadcast(new Intent("LBC_USER_NAME_CHANGED"));
        } else {
            AppUtils.showToast("设置失败!", this);
        }
    }

    private void submitSignature() {
        String inputSign = signatureDialog.getText();
        Logger.log("inputSignature: " + inputSign);

        PageUserSetting page = this;
        SignatureUpdateRequest request = new SignatureUpdateRequest(inputSign, this);
        Customer.getInstance().accept(request, (code, data) -> page.onSignatureSubmitted(inputSign, code, data));
    }

    public final void onSignatureSubmitted(String signature, int code, String data) {
        if (code == 1) {
            signatureItem.setValue(signature);
            signatureDialog.reset();

            AppUtils.sendLocalBroadcast(new Intent("LBC_USER_SIGNATURE_CHANGED"));
        } else {
            AppUtils.showToast("设置失败!", this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Without a data Intent there is no picked image to handle.
        if (data == null) return;

        if (requestCode == 0) {
            String path = Logger.getImagePath(data, this);
            PageUserSetting page = this;

            // The compressed file reaches uploadAvatar through the callback, while the
            // uncompressed original is decoded and shown as a preview; a failed upload or token
            // request later resets the photo.
            ImageCompressor.compress(path, this, (File file) -> page.uploadAvatar(file));
            Bitmap bitmap = BitmapFactory.decodeFile(path);

            avatarItem.setPhoto(bitmap);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_user_setting);
        AppUtils.setLightStatusBar(this, true);

        initViews();

        // The dialogs are created after initViews; the click handlers use them only when clicked,
        // which happens after onCreate has returned.
        nameDialog = new NameEditDialog(this);
        signatureDialog = new SignatureEditDialog(this);
    }
}
