/*
 * Splash screen that settles the app's night mode and plays short bounce animations on the icon
 * and two text views. After 1700 ms it initializes the Mobile Ads SDK with the app id string,
 * opens MainActivity and finishes. Night mode comes either from CommonUtils.isDarkMode, whose
 * result is then saved, or from the saved setting, depending on isToogleEnabled. Each bounce is an
 * ObjectAnimator on translationY with a power-curve interpolator built from getPowIn or getPowOut.
 */
package com.app.editon.activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import com.app.editon.R;
import com.app.editon.databinding.ActivitySplashBinding;
import com.app.editon.utils.CommonUtils;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends AppCompatActivity {

    private Context context;
    private ActivitySplashBinding binding;
    /**
     * Kept as a field so onDestroy can remove the launch posted in onCreate.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // When isToogleEnabled is false, the mode follows isDarkMode and that result is saved with
        // setIsNightModeEnabled. Later screens that read isNightModeEnabled then get the same
        // mode.
        if (!CommonUtils.isToogleEnabled(SplashActivity.this)) {
            if (CommonUtils.isDarkMode(SplashActivity.this)) {
                CommonUtils.setIsNightModeEnabled(SplashActivity.this, true);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            } else {
                CommonUtils.setIsNightModeEnabled(SplashActivity.this, false);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } else {
            // Otherwise the saved choice is used unchanged.
            if (CommonUtils.isNightModeEnabled(SplashActivity.this)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            }
        }
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash, null);
        initViews();
        // Each animation plays once plus one repeat after its start delay, which applies only to
        // the first run. That is 300 + 2 × 700 = 1700 ms for imgAppIcon and txtEdit and 400 + 2 ×
        // 600 = 1600 ms for txtOn, so all end by the 1700 ms launch.
        doDownBounceAnimation(binding.imgAppIcon);
        doUpBounceAnimation(binding.txtEdit);
        doDownBounceForOnAnimation(binding.txtOn);
        // A Handler with no arguments posts to this thread's looper. finish() removes the splash
        // from the back stack; leaving the splash before then cancels the launch in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MobileAds.initialize(SplashActivity.this, getResources().getString(R.string.admob_app_id));
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 1700); // 1700ms delay
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initViews() {
        context = SplashActivity.this;
    }

    private void doUpBounceAnimation(View targetView) {

        // Ease-out interpolator with a power of 2

        Interpolator customInterpolator = new Interpolator() {

            @Override

            public float getInterpolation(float input) {

                // 1 - (1 - t)^2, e.g. t = 0.5 gives 0.75. With keyframes 0, 25, 0 that lands
                // halfway back from the peak, at 12.5 px.
                return getPowOut(input, 2);

            }

        };

        // Bounce down and back

        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, 25, 0);
        // translationY is measured in pixels, so 25 is a fixed pixel drop whatever the screen
        // density.
        animator.setInterpolator(customInterpolator);
        animator.setStartDelay(300);
        animator.setDuration(700);
        animator.setRepeatCount(1);
        animator.start();

        // The view is made visible at once, so it shows in its resting place during the start
        // delay.
        targetView.setVisibility(View.VISIBLE);
    }

    private float getPowOut(float elapsedTimeRate, double pow) {
        // For any pow, 0 maps to 0 and 1 maps to 1, so the keyframe end points are kept.
        return (float) (1 - Math.pow(1 - elapsedTimeRate, pow));
    }

    private void doDownBounceAnimation(View targetView) {

        // Ease-in interpolator with a power of 2

        Interpolator customInterpolator = new Interpolator() {

            @Override

            public float getInterpolation(float input) {

                // t^2, e.g. t = 0.5 gives 0.25, which is halfway through the first keyframe span,
                // so the view is 12.5 px down.
                return getPowIn(input, 2);

            }

        };

        // Bounce down and back

        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, 25, 0);
        animator.setInterpolator(customInterpolator);
        animator.setStartDelay(300);
        animator.setDuration(700);
        animator.setRepeatCount(1);
        animator.start();

        targetView.setVisibility(View.VISIBLE);
    }

    private void doDownBounceForOnAnimation(View targetView) {

        // Ease-in interpolator with a power of 3

        Interpolator customInterpolator = new Interpolator() {

            @Override

            public float getInterpolation(float input) {

                // t^3, e.g. t = 0.5 gives 0.125, so the view is only 6.25 px down at mid-run, a
                // later and sharper drop than the power-2 curve.
                return getPowIn(input, 3);

            }

        };

        // Bounce down and back

        ObjectAnimator animator = ObjectAnimator.ofFloat(targetView, "translationY", 0, 25, 0);
        animator.setInterpolator(customInterpolator);
        animator.setStartDelay(400);
        animator.setDuration(600);
        animator.setRepeatCount(1);
        animator.start();

        // Like the other two bounces, the view is shown while its 400 ms start delay runs.
        targetView.setVisibility(View.VISIBLE);
    }

    private float getPowIn(float elapsedTimeRate, double pow) {
        return (float) Math.pow(elapsedTimeRate, pow);
    }
}
