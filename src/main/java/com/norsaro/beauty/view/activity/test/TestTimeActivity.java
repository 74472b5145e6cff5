/*
 * Shows an elapsed-time counter in a TextView that ticks once a second on a Handler. onCreate
 * creates the Handler and calls setupTime. setupTime drops any earlier runnable, makes the view
 * visible and posts a new UpdateTimeRunnable. Each run adds one to the shared time field, formats
 * it and reposts itself after DELAY_TIME. cancelTime and onDestroy remove the pending runnable,
 * which ends the loop.
 */
package com.norsaro.beauty.view.activity.test;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.jokar.multilanguages.library.MultiLanguage;
import com.norsaro.beauty.R;

public class TestTimeActivity extends AppCompatActivity {

    /**
     * Counts ticks, one per second. setupTime never resets it, so a restarted counter carries on
     * from the previous value.
     */
    private long time = 0;
    protected Handler handler;
    private static final long DELAY_TIME = 1000L;
    private Runnable updateTimeRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_time);

        // A Handler built with no Looper binds to the current thread's looper. Here that is the
        // main thread, so run() can update views.
        handler = new Handler();
        TextView textView = findViewById(R.id.tv_text);
        setupTime(textView);
    }

    public void setupTime(TextView view) {
        try {
            if (updateTimeRunnable != null) {
                // Removing the old runnable first keeps a single loop alive. Two loops would each
                // increment time, making the counter advance twice per second.
                handler.removeCallbacks(updateTimeRunnable);
            }
            view.setVisibility(View.VISIBLE);
            updateTimeRunnable = new UpdateTimeRunnable(view);
            // post runs the first tick at once, so the view shows 00:01 immediately rather than
            // 00:00.
            handler.post(updateTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelTime() {
        // The null checks allow this to be called before onCreate or before setupTime has ever
        // run.
        if (handler != null && updateTimeRunnable != null) {
            handler.removeCallbacks(updateTimeRunnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this removal the runnable keeps reposting after the activity is gone and keeps
        // its TextView reachable.
        handler.removeCallbacks(updateTimeRunnable);
    }
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(MultiLanguage.setLocal(base));
    }
    private class UpdateTimeRunnable implements Runnable {//实现 实时刷新时间

        private TextView timeView;

        public UpdateTimeRunnable(TextView view) {
            timeView = view;
        }

        @Override
        public void run() {
            time++;
            // Example: time 3725 gives "1:02:05" (3725/3600=1, 125/60=2, 3725%60=5). Time 125
            // takes the else branch and gives "02:05", where time % 3600 / 60 equals time / 60
            // because time is below 3600.
            if (time >= 3600) {
                timeView.setText(String.format("%d:%02d:%02d", time / 3600, time % 3600 / 60, time % 60));
            } else {
                timeView.setText(String.format("%02d:%02d", time % 3600 / 60, time % 60));
            }
            // Reposting itself is what keeps the loop going. Each delay is counted from the end of
            // the previous run.
            handler.postDelayed(this, DELAY_TIME);
        }
    }
}
