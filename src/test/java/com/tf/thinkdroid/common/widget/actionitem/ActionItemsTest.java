package com.tf.thinkdroid.common.widget.actionitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The items of the action bar's popups, built in an activity with an action bar.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionItemsTest {

    private static Activity host() {
        // This activity gives the items a host with an action bar. setup() runs it through resume.
        return Robolectric.buildActivity(ScribblePadActivity.class,
                IntentUtils.createForInsertShape(RuntimeEnvironment.getApplication())).setup().get();
    }

    /** A list of seven entries without a title (two rows), disabled, disables every entry. */
    @Test
    public void aDisabledTwoRowListDisablesEveryEntry() {
        PopupItemProperties props = new PopupItemProperties();
        for (int i = 0; i < 7; i++) {
            // Each entry gets the id 100 + i, which is what findViewById looks up below.
            props.addItemProperties(1, 100 + i, "entry " + i, null);
        }
        TouchListButton list = new TouchListButton(host(), null, null, null, props.getPropertySet());

        // Disabled after the list is built, so entries already in both rows must follow.
        list.setEnabled(false);

        for (int i = 0; i < 7; i++) {
            assertFalse("entry " + i, list.findViewById(100 + i).isEnabled());
        }
    }

    /** An image item selected by a Boolean value reports itself selected. */
    @Test
    public void anImageItemSelectedByABooleanIsSelected() {
        TouchImageItem item = new TouchImageItem(host(), 1, null);

        // The cast picks the Object overload rather than one taking a boolean.
        item.setSelected((Object) Boolean.TRUE);

        assertEquals(Boolean.TRUE, item.getSelected());
    }
}
