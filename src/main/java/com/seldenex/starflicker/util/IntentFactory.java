package com.seldenex.starflicker.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Intents for picking a picture: the camera writing to a given file, or the gallery (the picked
 * image comes back as the result intent's data Uri).
 */
public class IntentFactory {

    public static Intent createCameraIntent(File out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        return intent;
    }

    public static Intent createGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }
}
