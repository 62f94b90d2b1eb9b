/*
 * Tab page base that skips the pre-create hook; MainActivity calls initThisContent on each tab tap
 * to rerun onAfterOnCreate.
 */
package com.ralnetor.app.gtsd;

import com.ralnetor.app.gtsd.base.BaseFragmentActivity;

/**
 * @Description: fragmentActivity基础类
 */
public class BaseTabFragmentActivity extends BaseFragmentActivity{
	@Override
	protected void onBeforeOnCreate() {
	}
    
	public void initThisContent(){
		onAfterOnCreate();
	}
}
