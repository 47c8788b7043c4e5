/*
 * Process-wide singleton that watches incoming SMS in two ways, a broadcast receiver for the
 * received-message action and a content observer on the SMS table, and extracts a verification
 * code from the newest qualifying message. register() binds it to one Context, replacing any
 * previous one, and records a start time; unregister() releases that Context. Both paths write the
 * shared code, time and updated flag under the instance lock. Once either path delivers a code,
 * mCheckCodeUpdated makes the content observer skip further work. setObserver() supplies the
 * callback, which receives the code through updateObserver on the registering thread's Handler.
 */
package com.jd.robile.plugin.widget.input.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.jd.robile.frame.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 短信接收监听者
 * 
 */
public class SMSReceiver {

	/** 上下文对象 */
	private WeakReference<Context> mContext = null;
	/** 回调所用Handler */
	private Handler mHandler = null;
	/** 观察者 */
	private Observer mSMSObserver = null;
	/** 短信验证码 */
	private String mSMSCheckCode = null;
	/** 短信验证码是否更新 */
	private boolean mCheckCodeUpdated = false;
	/** 是否续留短信验证码（如果为false则在回调完成后会自动清除验证码） */
	private boolean mCheckCodeReserved = true;
	/** 短信到达时间 */
	private long mSMSTime = 0;
	/** 短信表Uri */
	private Uri mSMSUri = Uri.parse("content://sms/");
	/** 短信服务器号码 */
	private static final List<String> sms_server_list = new ArrayList<String>();
	/** 是否仅仅监听固定号码短信 */
	private boolean mOnlyListenSMSServerCode;
	
	/**
	 * 设置短信服务器号码
	 * @param sms_server
	 */
	public void setSMSServerCode(ArrayList sms_server) {
		// Appends to a static list shared by every caller; nothing removes entries, so repeated
		// calls accumulate.
		sms_server_list.addAll(sms_server);
	}

	/**
	 * 获取SMSReceiver实例
	 * 
	 * @return
	 */
	public static SMSReceiver getInstance() {
		// The holder class is loaded on first use here, so the single instance is created lazily
		// by the class loader.
		return ReceiverHolder.instance;
	}

	/**
	 * 注册SMSReceiver上下文
	 * 
	 * @param ctx
	 * @return
	 */
	public synchronized SMSReceiver register(Context ctx,boolean onlyListenSMSServerCode) {
		mOnlyListenSMSServerCode = onlyListenSMSServerCode;

		if (ctx == null) {
			throw new IllegalArgumentException("context must not be null");
		}

		// Same context: listeners stay registered and only the flags are reset. The stored code is
		// nulled around updateObserver, so a current observer is sent null while the code itself
		// survives the call.
		if (mContext != null && mContext.get() == ctx) {
			mCheckCodeUpdated = false;
			mCheckCodeReserved = true;
			String tmp = mSMSCheckCode;
			mSMSCheckCode = null;
			updateObserver();
			mSMSCheckCode = tmp;
		} else {
			// 将之前的广播接收者反注册
			if (mContext != null) {
				Context currContext = mContext.get();
				if (currContext != null) {
					currContext.getContentResolver()
							.unregisterContentObserver(mContentObserver);
					currContext.unregisterReceiver(mBroadcastReceiver);
				}
				mContext.clear();
			}
			// Different context: the old receiver and observer are unregistered first, then all
			// state is reset and the start time is set to now.
			mSMSObserver = null;
			mSMSCheckCode = null;
			mCheckCodeUpdated = false;
			mCheckCodeReserved = true;

			mContext = new WeakReference<Context>(ctx);
			// The Handler binds to the calling thread's Looper, and observers are later notified
			// on that thread.
			mHandler = new Handler();
			mSMSTime = System.currentTimeMillis();

			mContext.get().getContentResolver()
					.registerContentObserver(mSMSUri, true, mContentObserver);

			IntentFilter intentFilter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			// Sets the ordered-broadcast priority of the receiver to 1000.
			intentFilter.setPriority(1000);
			ctx.registerReceiver(mBroadcastReceiver, intentFilter);
		}

		return this;
	}

	/**
	 * 反注册SMSReceiver上下文
	 * 
	 * @param ctx
	 */
	public synchronized void unregister(Context ctx) {
		if (ctx == null) {
			throw new IllegalArgumentException("context must not be null");
		}

		// Unregisters only when the given context is the one currently held; any other context is
		// silently ignored.
		if (mContext != null && mContext.get() == ctx) {
			ctx.unregisterReceiver(mBroadcastReceiver);
			mContext.get().getContentResolver()
					.unregisterContentObserver(mContentObserver);

			mContext.clear();
			mContext = null;
			mHandler = null;
			mSMSObserver = null;
			mSMSCheckCode = null;
			mCheckCodeUpdated = false;
			mCheckCodeReserved = true;

			mSMSTime = 0;
		}
	}

	/**
	 * 设置观察者
	 * 
	 * @param observer
	 */
	public synchronized void setObserver(Observer observer) {
		if (mSMSObserver != observer) {
			mSMSObserver = observer;
			// Any observer change clears the reserved flag, so after a delivery the code is
			// dropped. A code already waiting is delivered at once to a non-null observer.
			mCheckCodeReserved = false;

			if (observer != null && !TextUtils.isEmpty(mSMSCheckCode)) {
				updateObserver();
			}
		}
	}

	/**
	 * 短信广播接收者
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			long currTime = 0;
			String smsCode = null;

			if (intent != null) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] msgs = (Object[]) bundle.get("pdus"); // short
																	// message
																	// format:
																	// pdu
					if (msgs != null && msgs.length > 0) {
						SmsMessage sms = null;
						for (int i = 0; i < msgs.length; i++) {
							try {
								sms = SmsMessage.createFromPdu((byte[]) msgs[i]);
								if (sms != null) {
									String body = sms.getMessageBody();
									String address = sms
											.getOriginatingAddress();
									long time = sms.getTimestampMillis();

									// Keeps the newest message that yields a code. For example, if
									// two PDUs have timestamps 100 and 200 and both parse, the
									// code from 200 wins.
									if (!TextUtils.isEmpty(address)
											&& time > currTime) {
										String code = parseSMSCheckCode(
												address, body);
										if (!TextUtils.isEmpty(code)) {
											currTime = time;
											smsCode = code;
										}
									}
								}
							} catch (Exception e) {
								// NOOP
							}
						}

						// Storing the code and setting mCheckCodeUpdated under the lock stops a
						// concurrent content-observer scan from overwriting it.
						synchronized (SMSReceiver.this) {
							if (!TextUtils.isEmpty(smsCode) && currTime > 0) {
								mSMSCheckCode = smsCode;
								mSMSTime = currTime;
								updateObserver();
								mCheckCodeUpdated = true;
							}
						}
					}
				}
			}
		}
	};

	private ContentObserver mContentObserver = new ContentObserver(null) {

		@Override
		public void onChange(boolean selfChange) {
			String[] FROM = { "address", "body", "date" };
			String SORT = "date desc";

			synchronized (SMSReceiver.this) {
				if (mCheckCodeUpdated) {
					return;
				}
			}

			long currTime = mSMSTime;
			String smsCode = null;

			// Only rows newer than the last known SMS time are queried. When that time is 0, the
			// window is the last 600000 ms, that is ten minutes.
			String WHERE = "date > "
					+ (mSMSTime > 0 ? mSMSTime : (System.currentTimeMillis() - 600000));
			Cursor cursor = null;
			int idx_addr;
			int idx_body;
			int idx_date;
			try {
				// If the context has been collected, get() returns null; the exception is caught
				// below and the change is ignored.
				cursor = mContext
						.get()
						.getContentResolver()
						.query(mSMSUri, FROM, WHERE, null, SORT);

				if (cursor != null) {
					if (!cursor.moveToFirst()) {
						closeCursor(cursor);
						return;
					}
				} else {
					return;
				}

				idx_addr = cursor.getColumnIndex("address");
				idx_body = cursor.getColumnIndex("body");
				idx_date = cursor.getColumnIndex("date");
			} catch (Exception e) {
				closeCursor(cursor);
				return;
			}

			String text = null;
			String address = null;
			long time = mSMSTime;

			do {
				try {
					text = cursor.getString(idx_body);
					address = cursor.getString(idx_addr);
					time = cursor.getLong(idx_date);
				} catch (Exception e) {
					text = null;
					address = null;
					time = 0;
				}

				// Rows are sorted newest first and currTime rises to the first row with a code, so
				// older rows then fail this test. Rows without a code do not raise it, which lets
				// scanning continue to older rows.
				if (!TextUtils.isEmpty(address) && time > currTime) {
					try {

						String code = parseSMSCheckCode(address, text);
						if (!TextUtils.isEmpty(code)) {
							currTime = time;
							smsCode = code;
						}
					} catch (Exception e) {
					}
				}
			} while (moveToNext(cursor));

			closeCursor(cursor);

			// mCheckCodeUpdated is checked again because a broadcast may have delivered a code
			// while the query ran unlocked.
			synchronized (SMSReceiver.this) {
				if (!mCheckCodeUpdated && !TextUtils.isEmpty(smsCode)
						&& currTime > 0) {
					mSMSCheckCode = smsCode;
					mSMSTime = currTime;
					updateObserver();
					mCheckCodeUpdated = true;
				}
			}
		}

		private void closeCursor(Cursor cursor) {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}

		// Closes the cursor when the end is reached or the move fails, so the later closeCursor
		// finds it already closed.
		private boolean moveToNext(Cursor cursor) {
			boolean moveToNext = true;

			try {
				if (!cursor.moveToNext()) {
					closeCursor(cursor);
					moveToNext = false;
				}
			} catch (Exception e) {
				closeCursor(cursor);
				moveToNext = false;
			}

			return moveToNext;
		}

	};

	private static class ReceiverHolder {
		/**
		 * Holds the single instance; the private constructor below prevents others.
		 */
		static SMSReceiver instance = new SMSReceiver();
	}

	private SMSReceiver() {
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param address
	 * @param sms
	 * @return
	 */
	private String parseSMSCheckCode(String address, String sms) {
		String checkCode = null;
		// In server-only mode, messages from senders not matching the server list never produce a
		// code.
		if (mOnlyListenSMSServerCode) {
			if (isSMSServer(address)) {
				checkCode = StringUtils.getCheckCode(sms);
			}
		} else {
			checkCode = StringUtils.getCheckCode(sms);
		}
		return checkCode;
	}

	/**
	 * 判断是否为短信服务器端
	 * 
	 * @param strPhoneNumber
	 * @return
	 */
	private boolean isSMSServer(String strPhoneNumber) {
		boolean isServer = false;
		for (String serverNumber : sms_server_list) {
			// This is a prefix match, so a listed number "123" accepts sender "12345".
			if (strPhoneNumber.startsWith(serverNumber)) {
				isServer = true;
				break;
			}
		}
		return isServer;
	}

	/**
	 * 更新观察者
	 */
	private void updateObserver() {
		Observer observer = mSMSObserver;
		if (observer != null) {
			if (mHandler != null) {
				// Posting passes the current observer and code by value, so clearing mSMSCheckCode
				// below does not affect this delivery.
				mHandler.post(new UpdateRunnable(mSMSObserver, mSMSCheckCode));
			} else {
				try {
					observer.update(null, mSMSCheckCode);
				} catch (Exception e) {
				}
			}

			// Non-reserved codes are delivered once and then dropped.
			if (!mCheckCodeReserved) {
				mSMSCheckCode = null;
			}
		}
	}

	/**
	 * 在Handler所在线程中通知观察者
	 * 
	 */
	private static final class UpdateRunnable implements Runnable {

		/**
		 * Held weakly so a pending post does not keep a discarded observer alive; if it has been
		 * collected, run() does nothing.
		 */
		private WeakReference<Observer> mTarget;

		private String mContent;

		public UpdateRunnable(Observer target, String content) {
			mTarget = new WeakReference<Observer>(target);

			this.mContent = content;
		}

		@Override
		public void run() {
			final Observer target = mTarget.get();
			if (target != null) {
				try {
					target.update(null, mContent);
				} catch (Exception e) {
				}
			}
		}

	}
}
