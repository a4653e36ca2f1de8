/*
 * A ConfirmListener2 whose confirm does nothing, for dialogs that need no action.
 */
package com.mb.cl.util;

import com.mb.cl.dialog.ConfirmListener2;

class NoopConfirmTwo implements ConfirmListener2 {
	@Override
	public void confirm() {
	}
}
