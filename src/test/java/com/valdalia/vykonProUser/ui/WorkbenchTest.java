/*
 * Checks the Workbench side of the mix-in: the field editor registered for it and the column its
 * manager agent supplies. load() builds a detached mix-in with known values, asks the registry for
 * its editor, and loads it. It then collects the editor's labels and sub-editors from its content
 * child, so labels[i] and editors[i] form row i. The tests check label texts, values saved back,
 * modified tracking, preferred size and the column lookup.
 */
package com.valdalia.vykonProUser.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdalia.vykonProUser.BUserPasswordExpiry;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.user.BUser;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BMixinMgrAgent;
import javax.baja.workbench.mgr.MgrColumn;
import org.junit.Before;
import org.junit.Test;

/** Jobs 6 and 7: the mix-in's registered field editor and user-manager column. */
public class WorkbenchTest {
    /**
     * It is not in a station, so nothing mounts or starts it; its values are only those set in
     * load().
     */
    private final BUserPasswordExpiry mixIn = new BUserPasswordExpiry();
    private BWbFieldEditor fe;
    private BLabel[] labels;
    private BWbFieldEditor[] editors;

    @Before
    public void load() {
        mixIn.setLocalExpireTime(true);
        mixIn.setExpiryTime(BRelTime.makeHours(48));
        mixIn.setLastPasswordChangeTime(BAbsTime.make(1000));
        mixIn.setHomeOrd(BOrd.make("station:|slot:/Home"));
        fe = BWbFieldEditor.makeFor(mixIn);
        fe.loadValue(mixIn);
        // Labels and sub-editors are read in slot order, which the tests take as row order: local
        // flag, expiry, last change, home.
        BComponent content = (BComponent) fe.get("content");
        labels = content.getChildren(BLabel.class);
        editors = content.getChildren(BWbFieldEditor.class);
    }

    @Test
    public void fieldEditorLoadsAndSavesTheMixIn() throws Exception {
        assertTrue(fe instanceof BUserPasswordExpiryFE);
        Lexicon lex = Lexicon.make("vykonProUser");
        String[] keys = { "localExpireTime", "expiryTime", "lastChangeTime", "homeOrd" };
        for (int i = 0; i < 4; i++) assertEquals(lex.getText(keys[i]), labels[i].getText());
        // BBoolean.make hands out one shared instance per value, so assertSame holds for the flag.
        // The other editors must give back the very objects that were loaded.
        assertSame(BBoolean.TRUE, editors[0].saveValue());
        assertSame(mixIn.getExpiryTime(), editors[1].saveValue());
        assertSame(mixIn.getLastPasswordChangeTime(), editors[2].saveValue());
        assertSame(mixIn.getHomeOrd(), editors[3].saveValue());
        // The last change time is shown but cannot be edited.
        assertTrue(editors[2].isReadonly());
        assertFalse(editors[1].isReadonly());

        editors[0].loadValue(BBoolean.FALSE);
        editors[1].loadValue(BRelTime.makeHours(5));
        // Although this value is loaded into the read-only editor, it must not reach the mix-in;
        // the stamp stays 1000 after saving.
        editors[2].loadValue(BAbsTime.make(99));
        editors[3].loadValue(BOrd.NULL);
        fe.saveValue();
        assertFalse(mixIn.getLocalExpireTime());
        // 5 h = 5 × 3,600,000 = 18,000,000 ms.
        assertEquals(5 * 3_600_000L, mixIn.getExpiryTime().getMillis());
        assertEquals(1000, mixIn.getLastPasswordChangeTime().getMillis());
        assertSame(BOrd.NULL, mixIn.getHomeOrd());
    }

    @Test
    public void onlyTheEditableSubEditorsMarkItModified() {
        editors[2].setModified();
        // A change in the read-only editor does not mark the whole editor as modified.
        assertFalse(fe.isModified());
        for (int i : new int[] { 0, 1, 3 }) {
            // Reloading clears the modified state before each editable sub-editor is tried.
            fe.loadValue(mixIn);
            editors[i].setModified();
            assertTrue(fe.isModified());
        }
    }

    @Test
    public void preferredSizeIsTwoColumnsOfFourRowsWithGaps() {
        fe.computePreferredSize();
        double labelWidth = 0, editorWidth = 0, height = 0;
        for (int i = 0; i < 4; i++) {
            labelWidth = Math.max(labelWidth, labels[i].getPreferredWidth());
            editorWidth = Math.max(editorWidth, editors[i].getPreferredWidth());
            height += Math.max(labels[i].getPreferredHeight(), editors[i].getPreferredHeight());
        }
        assertTrue(labelWidth > 0 && editorWidth > 0);
        // Width is the widest label plus the widest editor plus 4. For example, labels up to 60
        // and editors up to 120 give 184.
        assertEquals(labelWidth + editorWidth + 4, fe.getPreferredWidth(), 0);
        // Height is the sum, over the four rows, of the taller of label and editor, plus 16 in
        // all.
        assertEquals(height + 16, fe.getPreferredHeight(), 0);
    }

    @Test
    public void columnsAgentGivesTheUsersMixIn() {
        MgrColumn[] columns = null;
        // Scans the type's agents for the manager agent; if several match, the last one found
        // supplies the columns.
        for (Type agent : BUserPasswordExpiry.TYPE.getAgents()) {
            if (agent.getInstance() instanceof BMixinMgrAgent) columns = ((BMixinMgrAgent) agent.getInstance()).getColumns();
        }
        assertEquals(1, columns.length);
        BUser user = new BUser();
        // The column gives null for a user without the mix-in, and the mix-in itself once it has
        // been added under its slot name.
        assertNull(columns[0].get(user));
        user.add("vykonProUser_UserPasswordExpiry", mixIn);
        assertSame(mixIn, columns[0].get(user));
    }
}
