/*
 * Callback that receives a Bundle of data when the user confirms.
 */
package com.mb.cl.dialog;

import android.os.Bundle;

public interface BundleConfirmListener {

	void confirm(Bundle data);
}
