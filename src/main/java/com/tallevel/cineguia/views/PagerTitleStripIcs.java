/*
 * Forces a TextView onto a single line with upper-case text, using the locale its resources held
 * when setSingleLineAllCaps was called.
 */
package com.tallevel.cineguia.views;

import android.content.Context;
import android.text.method.SingleLineTransformationMethod;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

class PagerTitleStripIcs
{
	public static void setSingleLineAllCaps(TextView text)
	{
		text.setTransformationMethod(new SingleLineAllCapsTransform(text.getContext()));
	}

	private static class SingleLineAllCapsTransform extends SingleLineTransformationMethod
	{
		private Locale mLocale;

		public SingleLineAllCapsTransform(Context context)
		{
			mLocale = context.getResources().getConfiguration().locale;
		}

		@Override
		public CharSequence getTransformation(CharSequence source, View view)
		{
			// The single-line transform runs first, and its result is what gets upper-cased. A
			// null result is returned unchanged.
			source = super.getTransformation(source, view);

			if (source != null)
				source = source.toString().toUpperCase(mLocale);

			return source;
		}
	}
}
