/*
 * Reformats an EditText after each edit so that a separator character sits at each configured
 * index, and moves the cursor to match. beforeTextChanged clears the shared buffer and records the
 * old length. onTextChanged copies the new text into the buffer and decides whether to format.
 * afterTextChanged strips every separator, reinserts them and writes the result back. That
 * write-back re-enters the watcher while mNeedFormat is still true, so the nested onTextChanged
 * sets it to false and the nested pass does nothing.
 */
package com.jd.robile.plugin.widget.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;

public class FormatTextWatcher implements TextWatcher {
	/** 修改前的文本长度 */
	private int mBeforeChangeLength = 0;
	/** 修改后的文本长度 */
	private int mAfterChangeLength = 0;
	/** 是否需要插入空格 */
	private boolean mNeedFormat = false;
	/** 待格式化的字符串*/
	private StringBuffer mStrBuffer = new StringBuffer();
	/** 预处理的EditText*/
	private EditText mEdit = null;
	/** 插入的字符*/
	private char mInsertChar = ' ';

	//所有插入位置
	private ArrayList<Integer> mInsertIndexs;
	//所有插入位置的右侧位置
	private ArrayList<Integer> mInsertRightIndexs = new ArrayList<Integer>();
	//格式化时，粘贴的带分隔符的字符串中的空格个数
	private int mPasteBlank = 0;
	
	/**
	 * @param formatInput 需要处理的EditText
	 * @param insertIndex  需要插入空格的位置
	 * @param insertChar  插入的字符
	 */
	public FormatTextWatcher(EditText formatInput, ArrayList<Integer> insertIndex, char insertChar){
		this.mEdit = formatInput;
		this.mInsertIndexs = insertIndex;
		this.mInsertChar = insertChar;
		for (int i = 0; i < mInsertIndexs.size(); i++) {
			// Index plus one is the position just right of each separator, used later to step the
			// cursor across it.
			mInsertRightIndexs.add(mInsertIndexs.get(i) + 1);
		}
	}

	/**
	 * 返回粘贴的分割字符串中原分隔符的个数
	 * @param start 字符串变化的开始位置
	 * @param count 包含之前存在的字符和新输入的字符的长度
	 * @return int 新输入的带分隔符的字符串中原分隔符的个数
	 */
	private int getPasteblank(int start, int count){
		int num = 0;
		// The bound start+count is re-read on each pass, so each separator found widens the scan
		// by one; e.g. start 0, count 8, index 4 scans 0 to 8 and returns 1.
		for (int i = start; i < (start+count); i++) {
			if (mInsertIndexs.contains(i)) {
				num++;
				count++;
			}
		}
		return num;
	}
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		mAfterChangeLength = s.length();
		
		mStrBuffer.append(s.toString());
		// Text no longer than the first separator index is left alone; the mNeedFormat branch is
		// what stops the re-entrant pass.
		if (((mInsertIndexs != null && mInsertIndexs.size() > 0 
				&& mAfterChangeLength <= mInsertIndexs.get(0)) 
				|| mNeedFormat)) {
			mNeedFormat = false;
		}else {
			mNeedFormat = true;
		}
		
		
		if (count > 1) {
			mPasteBlank = getPasteblank(start, count);
		}else {
			mPasteBlank = 0;
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		mBeforeChangeLength = s.length();
		if (mStrBuffer.length() > 0) {
			mStrBuffer.delete(0, mStrBuffer.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		/**在文本变化后将变化后的结果进行处理*/ 
		if (mNeedFormat) {
			// 记录光标的位置
			int cursorLocation = mEdit.getSelectionEnd();
			
			//去掉之前处理过的空格
			for (int i = 0; i < mStrBuffer.length();) {
				if (mStrBuffer.charAt(i) == mInsertChar) {
					mStrBuffer.deleteCharAt(i);
				}else {
					i++;
				}
			}

			//处理空格
			for (int i = 0; i < mStrBuffer.length(); i++) {
				// Inserting at i and then stepping past it puts the separator at position i; e.g.
				// indices 4 and 9 turn "12345678" into "1234 5678".
				if (mInsertIndexs.contains(i)) {
					mStrBuffer.insert(i, mInsertChar);
				}
			}

			cursorLocation = cursorLocation + mPasteBlank;
			
			//处理粘贴到了分隔符的右侧的情况
			if (mInsertRightIndexs.contains(cursorLocation)) {
				if (mAfterChangeLength > mBeforeChangeLength) {
					++cursorLocation;
				}else if (mAfterChangeLength < mBeforeChangeLength) {
					--cursorLocation;
				}
			}
			
			mEdit.setText(mStrBuffer.toString());
			String newText = mEdit.getText().toString();
			// Clamped so setSelection never gets a position outside the rewritten text.
			if (cursorLocation > newText.length()) {
				cursorLocation = newText.length();
			}else if(cursorLocation < 0) {
				cursorLocation = 0;
			}
			mEdit.setSelection(cursorLocation);
			mNeedFormat = false;
		}
	}
	
}
