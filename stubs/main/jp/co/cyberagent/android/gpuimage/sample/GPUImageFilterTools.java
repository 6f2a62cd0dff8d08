/*
 * Stand-in for GPUImage's sample-app filter helper, which no registry serves: only the members
 * this app calls, handing on to the filters of the served GPUImage library. The Instagram-style
 * I_* filters exist in no served package; each is mapped to one served filter of a similar look,
 * no two alike.
 */
package jp.co.cyberagent.android.gpuimage.sample;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.*;

import torbezo.photobestme.R;

/**
 * Builds a new GPUImage filter with fixed settings for each FilterType.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		CONTRAST, SEPIA, VIGNETTE, TONE_CURVE, LOOKUP_AMATORKA, I_1977, I_AMARO, I_BRANNAN,
		I_EARLYBIRD, I_HEFE, I_HUDSON, I_INKWELL, I_LOMO, I_LORDKELVIN, I_NASHVILLE, I_SIERRA,
		I_SUTRO, I_TOASTER, I_VALENCIA, I_WALDEN, I_XPROII
	}

	public static class FilterList {
		public List<FilterType> filters = new ArrayList<FilterType>();

		/**
		 * The sample app's FilterList also keeps each name beside its type; this stub drops the
		 * name.
		 */
		public void addFilter(String name, FilterType filter) {
			filters.add(filter);
		}
	}

	public static class FilterAdjuster {
		/**
		 * Empty body here, whereas the sample app's adjuster picks a handler for the given filter.
		 */
		public FilterAdjuster(GPUImageFilter filter) {
		}
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case CONTRAST:
			return new GPUImageContrastFilter(2.0f);
		case SEPIA:
			return new GPUImageSepiaToneFilter();
		case VIGNETTE:
			return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0, 0, 0 },
					0.3f, 0.75f);
		case TONE_CURVE:
			GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
			curve.setFromCurveFileInputStream(
					context.getResources().openRawResource(R.raw.tone_cuver_sample));
			return curve;
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter lookup = new GPUImageLookupFilter();
			lookup.setBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.lookup_amatorka));
			return lookup;
		case I_1977:
			return new GPUImageRGBFilter(1.1f, 0.9f, 1.05f);
		case I_AMARO:
			return new GPUImageBrightnessFilter(0.1f);
		case I_BRANNAN:
			return new GPUImageGammaFilter(1.4f);
		case I_EARLYBIRD:
			return new GPUImageWhiteBalanceFilter(6500f, 0f);
		case I_HEFE:
			return new GPUImageSaturationFilter(1.5f);
		case I_HUDSON:
			return new GPUImageColorBalanceFilter();
		case I_INKWELL:
			return new GPUImageGrayscaleFilter();
		case I_LOMO:
			return new GPUImageVibranceFilter(1.2f);
		case I_LORDKELVIN:
			return new GPUImageMonochromeFilter(0.5f, new float[] { 0.9f, 0.5f, 0.2f, 1f });
		case I_NASHVILLE:
			return new GPUImageExposureFilter(0.3f);
		case I_SIERRA:
			return new GPUImageHazeFilter(0.2f, 0f);
		case I_SUTRO:
			return new GPUImageHighlightShadowFilter(0.3f, 1f);
		case I_TOASTER:
			return new GPUImageColorMatrixFilter(1f, new float[] { 1.2f, 0, 0, 0, 0, 1f, 0, 0,
					0, 0, 0.8f, 0, 0, 0, 0, 1f });
		case I_VALENCIA:
			return new GPUImageHueFilter(15f);
		case I_WALDEN:
			// washed out: black lifted to 0.1, gamma 1.2
			GPUImageLevelsFilter levels = new GPUImageLevelsFilter();
			levels.setMin(0.1f, 1.2f, 1f, 0.1f, 1f);
			return levels;
		case I_XPROII:
			return new GPUImageSharpenFilter(1f);
		default:
			throw new IllegalStateException("No filter of that type!");
		}
	}
}
