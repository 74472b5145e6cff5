// Stand-in for ShareSDK's cn.sharesdk.line.LineHandlerActivity, the LINE sign-in callback screen.
// No LINE sign-in ever starts here, so there is nothing to hand back: it closes at once.
package cn.sharesdk.line;

import android.app.Activity;
import android.os.Bundle;

public class LineHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
