/*
 * Builds a confirmation dialog that Back and an outside tap cannot dismiss, so the user must
 * choose one of its buttons.
 */
package cn.cyrenia.mcd.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 两个按钮的提示框
 */
public class DialogTwoBtn {

	/**
	 * Chainable wrapper over AlertDialog.Builder; create returns the dialog without showing it, so
	 * the caller must call show.
	 */
	public static class Builder {

		private AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context).setCancelable(false);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		/**
		 * Takes a string resource id.
		 */
		public Builder setTitle(int title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		public AlertDialog create() {
			return builder.create();
		}
	}
}
