/*
 * Finishes the scribble pad activity, optionally returning the drawing as text in the result
 * intent. doIt reads a save flag from the extras. With no flag and a non-empty pad, it asks the
 * user, and each button calls action again with the flag set, so that second pass finishes. Saving
 * stores serializeData's text under "shapes".
 */
package com.tf.thinkdroid.scribblepad.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;

import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.scribblepad.ScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.scribblepad.ScribbleShape;

import java.io.IOException;

public final class Exit extends ScribblePadAction {
	public Exit(ScribblePadActivity ctx, int id) {
		super(ctx, R.id.scribblepad_action_exit);
	}
	
	/**
	 * A passed Extras is reused and changed in place, so the caller's object ends up holding the
	 * flag.
	 */
	public static Extras createExtras(Extras extras, boolean save) {
		if (extras == null) {
			extras = new Extras(1);
		}
		
		extras.put("scribblepad.action.save", save);
		return extras;
	}
	
	/**
	 * Writes padWidth,padHeight on the first line, then the shapes' bounds as
	 * left,top,width,height rounded to integers (left 10.4 becomes 10), then one line per shape
	 * from toSerializedString.
	 */
	private void serializeData(Appendable out) throws IOException {
		ScribblePad pad = getActivity().getScribblePad();
		
		String padWidthStr = String.valueOf(pad.getPadWidth());
		String padHeightStr = String.valueOf(pad.getPadHeight());
		out.append(padWidthStr).append(",").append(padHeightStr);
		
		RectF bounds = new RectF();
		pad.computeShapesBounds(bounds);
		String boundsLeftStr = String.valueOf(Math.round(bounds.left));
		String boundsTopStr = String.valueOf(Math.round(bounds.top));
		String boundsWidthStr = String.valueOf(Math.round(bounds.width()));
		String boundsHeightStr = String.valueOf(Math.round(bounds.height()));
		out.append("\n")
			.append(boundsLeftStr).append(",")
			.append(boundsTopStr).append(",")
			.append(boundsWidthStr).append(",")
			.append(boundsHeightStr);
		
		ScribbleShape[] shapes = pad.getShapes();
		int shapeCount = 0;	
		if (shapes != null) {
			shapeCount = shapes.length;
		}
		
		if (shapeCount > 0) {
			for (int i = 0; i < shapeCount; i++) {
				out.append("\n");
				shapes[i].toSerializedString(out);
			}
		}
	}
	
	@Override
	protected final void doIt(final Extras extras) {
		Boolean bSave = null;
		
		if (extras != null) {
			bSave = (Boolean) extras.get("scribblepad.action.save");
		}

		// With no flag and an empty pad, the dialog is skipped and the activity finishes without a
		// result.
		if (bSave == null && !getActivity().getScribblePad().isEmpty()) {
            ScribblePadActivity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.label_exit));
            builder.setMessage(activity.getString(R.string.msg_exit));
            builder.setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    // Both listeners reuse the captured extras, so the flag is added to that same
                    // object before the re-run.
                    action(createExtras(extras, true));
                }
            });
            builder.setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    action(createExtras(extras, false));
                }
            });
            builder.show();

		} else {
			if (bSave != null) {
				if (bSave.booleanValue()) {
					String shapes = null;
					try {
						StringBuilder builder = new StringBuilder(1024);
						serializeData(builder);
						shapes = builder.toString();
					} catch (IOException e) {
						e.printStackTrace();
						// On a write error the exception message becomes the "shapes" value, and
						// the result is still RESULT_OK.
						shapes = e.getMessage();
					}
					
				    Intent intent = new Intent();
			              
		            intent.putExtra("shapes", shapes);
		              
		            getActivity().setResult(Activity.RESULT_OK, intent);
				}
			}
	        
			// Runs on every path that does not show the dialog, including save false, where no
			// result intent is set.
			getActivity().superFinish();
		}
	}
}
