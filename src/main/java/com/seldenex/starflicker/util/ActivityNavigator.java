/*
 * Starts activities from an Activity or a support Fragment, with optional extras, request code and
 * transition animations. Each public overload fills in defaults and calls startActivityInternal. A
 * request code of -1 means no result is wanted, and 0 for both animation ids means the default
 * transition. The slide variants pass a fixed right-to-left pair of animations.
 */
package com.seldenex.starflicker.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.seldenex.starflicker.R;

public class ActivityNavigator {
    public static void startActivity(Fragment fragment, Class<?> clazz) {
        startActivityInternal(null, fragment, clazz, null, -1, 0, 0);
    }

    public static void startActivity(Fragment fragment, Class<?> clazz, Bundle bundle) {
        startActivityInternal(null, fragment, clazz, bundle, -1, 0, 0);
    }

    public static void startActivity(Activity activity, Class<?> clazz) {
        startActivityInternal(activity, null, clazz, null, -1, 0, 0);
    }

    public static void startActivity(Activity activity, Class<?> clazz, Bundle bundle) {
        startActivityInternal(activity, null, clazz, bundle, -1, 0, 0);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, int requestCode) {
        startActivityInternal(activity, null, clazz, null, requestCode, 0, 0);
    }

    public static void startActivityForResult(Activity activity, Class<?> clazz, Bundle bundle, int requestCode) {
        startActivityInternal(activity, null, clazz, bundle, requestCode, 0, 0);
    }

    public static void startActivityWithAnim(Activity activity, Class<?> clazz, int enterAniId, int exitAniId) {
        startActivityInternal(activity, null, clazz, null, -1, enterAniId, exitAniId);
    }

    public static void startActivityWithAnim(Activity activity, Class<?> clazz, Bundle bundle,
                                int enterAniId, int exitAniId) {
        startActivityInternal(activity, null, clazz, bundle, -1, enterAniId, exitAniId);
    }

    public static void startActivityWithSlide(Activity activity, Class<?> clazz) {
        startActivityInternal(activity, null, clazz, null, -1,
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startActivityWithSlide(Activity activity, Class<?> clazz, Bundle bundle) {
        startActivityInternal(activity, null, clazz, bundle, -1,
                R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Prefers activity when both are given. With neither, or with a fragment not attached to an
     * activity, nothing is started.
     */
    public static void startActivityInternal(Activity activity, Fragment fragment, Class<?> clazz,
                                             Bundle bundle, int requestCode, int enterAniId,
                                             int exitAniId) {
        if (activity != null) {
            Intent intent = new Intent(activity, clazz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // -1 picks startActivity; any other code, 0 included, starts for a result delivered to
            // this activity's onActivityResult.
            if (-1 == requestCode) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            // Called right after the start so the given animations replace the default transition.
            // If only one id is non-zero, the other side gets 0, meaning no animation for that
            // side.
            if (0 != enterAniId || 0 != exitAniId) {
                activity.overridePendingTransition(enterAniId, exitAniId);
            }
        } else if (fragment != null) {
            Activity fragActivity = fragment.getActivity();
            if (fragActivity != null) {
                Intent intent = new Intent(fragActivity, clazz);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (-1 == requestCode) {
                    // Starting through the fragment rather than its activity routes the result of
                    // startActivityForResult to the fragment's onActivityResult.
                    fragment.startActivity(intent);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
                if (0 != enterAniId || 0 != exitAniId) {
                    // The transition is set on the hosting activity, since Fragment has no
                    // overridePendingTransition.
                    fragActivity.overridePendingTransition(enterAniId, exitAniId);
                }
            }
        }
    }

}
