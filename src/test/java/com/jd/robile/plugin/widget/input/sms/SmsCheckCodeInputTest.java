/*
 * Tests the send button countdown of JDRSmsCheckCodeInput on the looper's fake clock. Also tests
 * the SMSReceiver singleton passing an incoming message's code into the field through a
 * java.util.Observer. The broadcast is built by hand from raw PDU bytes, in the shape the system
 * delivers it.
 */
package com.jd.robile.plugin.widget.input.sms;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jd.robile.plugin.widget.button.JDRButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmsCheckCodeInputTest {
    private Activity mActivity;
    private JDRSmsCheckCodeInput mSms;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mSms = new JDRSmsCheckCodeInput(mActivity);
        mActivity.setContentView(mSms);
    }

    @Test
    public void sendCountsDownSixtySecondsThenSendsAgain() {
        final int[] sent = {0};
        // The listener is set on the input, but the test clicks its send button. The counter shows
        // the click reaches this listener, which then starts the countdown.
        mSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sent[0]++;
                mSms.start();
            }
        });
        JDRButton send = mSms.getSMSSendBtn();
        assertEquals("获取验证码", send.getText().toString());
        send.performClick();
        assertEquals(1, sent[0]);

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(send.isEnabled());
        assertEquals("51秒后重发", send.getText().toString());

        // 51 more seconds, 61 in all, passes the end of the countdown, which re-enables the button
        // with the resend label.
        ShadowLooper.idleMainLooper(51, TimeUnit.SECONDS);
        assertTrue(send.isEnabled());
        assertEquals("重新发送", send.getText().toString());
        send.performClick();
        assertEquals(2, sent[0]);
        // A second send starts a new countdown at once.
        assertFalse(send.isEnabled());
    }

    @Test
    public void anIncomingSmsFillsTheCode() {
        // The receiver is a singleton, so it is unregistered after the broadcast to leave later
        // tests without this observer.
        SMSReceiver.getInstance().register(mActivity, false).setObserver(new Observer() {
            @Override
            public void update(Observable observable, Object code) {
                mSms.setCheckCode((String) code);
            }
        });
        // An SMS-DELIVER from 10690 saying "Code 123456".
        String hex = "000405810196F00000421020304050000BC337B90C8AC966B49A0D";
        // Each pair of hex digits becomes one byte, so the array is half the string's length.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The "pdus" extra holds an array of raw PDUs, as in an SMS_RECEIVED broadcast.
        sms.putExtra("pdus", new Object[]{pdu});
        mActivity.sendBroadcast(sms);
        // Delivery is queued on the main looper, so idling runs the receiver before the check.
        ShadowLooper.idleMainLooper();
        SMSReceiver.getInstance().unregister(mActivity);
        assertEquals("123456", mSms.getCheckCode());
    }
}
