package com.valdalia.vykonProUser.ui;

import com.valdalia.vykonProUser.BUserPasswordExpiry;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/**
 * BUserPasswordExpiryFE
 */
public class BUserPasswordExpiryFE 
extends BWbFieldEditor
{

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////
    
    public Type getType() { return TYPE; }
    public static final Type TYPE;

    ////////////////////////////////////////////////////////////////
    // Construction
    ////////////////////////////////////////////////////////////////
    
    /**
     * No-arg constructor.
     */
    public BUserPasswordExpiryFE()
    {
        // Lexicon for the labels of the editors.
        Lexicon lex = Lexicon.make("vykonProUser");
        // Two columns, so each label/editor pair fills one row. computePreferredSize
        // assumes these same four rows in this order.
        BGridPane pane = new BGridPane(2);

        // Create the field editors for the slots we wish to edit and add them to the GridPane.
        // Each slot has a label, and an editor.
        localLabel = new BLabel(lex.getText("localExpireTime"));
        pane.add(null, localLabel);
        // The DEFAULT value only picks the editor type. Real values come from doLoadValue.
        localEditor = BWbFieldEditor.makeFor(BBoolean.DEFAULT);
        pane.add(null, localEditor);
        
        expiryLabel = new BLabel(lex.getText("expiryTime"));
        pane.add(null, expiryLabel);
        expiryEditor = BWbFieldEditor.makeFor(BRelTime.DEFAULT);
        pane.add(null, expiryEditor);
        
        changeLabel = new BLabel(lex.getText("lastChangeTime"));
        pane.add(null, changeLabel);
        // Not linked to setModified below, and doSaveValue never reads it, so this editor is
        // display only.
        changeEditor = BWbFieldEditor.makeFor(BAbsTime.DEFAULT);
        pane.add(null, changeEditor);
        
        ordLabel = new BLabel(lex.getText("homeOrd"));
        pane.add(null, ordLabel);
        ordEditor = BWbFieldEditor.makeFor(BOrd.DEFAULT);
        pane.add(null, ordEditor);
            
        // Link the editable sub-editors so the FE knows when something has been modified
        setContent(pane);
        // Only the three editors that doSaveValue writes back are linked. An edit in any of them
        // marks this whole editor modified.
        linkTo(localEditor, BWbFieldEditor.setModified, setModified);
        linkTo(expiryEditor, BWbFieldEditor.setModified, setModified);
        linkTo(ordEditor, BWbFieldEditor.setModified, setModified);
    }

    ////////////////////////////////////////////////////////////////
    // Widget
    ////////////////////////////////////////////////////////////////

    /**
     * Template Method: loadValue() calls doLoadValue() which the component must implement.
     * (Do not call doLoadValue directly.)
     */
    protected void doLoadValue(BObject arg, Context cx)
    {
        // Cast the argument to a BUserPasswordExpiry
        BUserPasswordExpiry obj = (BUserPasswordExpiry)arg;

        // Slot level facets for the expiryTime and localExpireTime slots.
        BFacets expiryFacets = obj.getSlotFacets(obj.getSlot("expiryTime"));
        // These two editors get the slot's own facets; the change and ord editors get the caller's
        // context instead.
        BFacets localFacets = obj.getSlotFacets(obj.getSlot("localExpireTime"));

        // Load each sub-editor with the slot value and the appropriate facets or context.
        localEditor.loadValue(BBoolean.make(obj.getLocalExpireTime()), localFacets);
        expiryEditor.loadValue(obj.getExpiryTime(), expiryFacets);
        // Read only is reapplied on every load, so it holds after any reload.
        changeEditor.loadValue(obj.getLastPasswordChangeTime(), cx);
        ordEditor.loadValue(obj.getHomeOrd(), cx);
        // Set the lastChangeTime editor to be read only.
        changeEditor.setReadonly(true);
    }

    /**
     * Template Method: saveValue() calls doSaveValue() which the component must implement.
     * (Do not call doSaveValue directly.)
     */
    protected BObject doSaveValue(BObject arg, Context cx) throws Exception
    {
        // New value for each of the three editable slots.
        boolean newLocalExpire = ((BBoolean)localEditor.saveValue()).getBoolean();
        // These casts rely on each editor returning the type it was made for; any other type
        // throws ClassCastException.
        BRelTime newExpiryTime = (BRelTime)expiryEditor.saveValue();
        BOrd newHomeOrd = (BOrd)ordEditor.saveValue();
        // Set each of the BUserPasswordExpiry slots.
        ((BUserPasswordExpiry)arg).setLocalExpireTime(newLocalExpire);
        ((BUserPasswordExpiry)arg).setExpiryTime(newExpiryTime);
        ((BUserPasswordExpiry)arg).setHomeOrd(newHomeOrd);
        // The passed object is changed in place and returned; no new instance is made.
        return arg;
    }

    /**
     * Called whenever layout is needed.
     */
    public void computePreferredSize()
    {
        // Children must compute their sizes first, because the preferred widths and heights below
        // are read from them.
        localLabel.computePreferredSize();
        localEditor.computePreferredSize();
        expiryLabel.computePreferredSize();
        expiryEditor.computePreferredSize();
        changeLabel.computePreferredSize();
        changeEditor.computePreferredSize();
        ordLabel.computePreferredSize();
        ordEditor.computePreferredSize();
        
        
     // The four labels will all be in the same column, so set the width of that column to be the max width of the labels.
        double w = Math.max(Math.max(Math.max(localLabel.getPreferredWidth(), expiryLabel.getPreferredWidth()), changeLabel.getPreferredWidth()), ordLabel.getPreferredWidth());
        // We do the same for the editors.
        w = w + Math.max(Math.max(Math.max(localEditor.getPreferredWidth(), expiryEditor.getPreferredWidth()), changeEditor.getPreferredWidth()), ordEditor.getPreferredWidth());
        // Account for the gap between the two columns.
        w = w + GAP;

        // For the height we take the sum over all rows of the max height over all values in that row.
        double h = Math.max(localLabel.getPreferredHeight(), localEditor.getPreferredHeight());
        // Example: row heights of 20, 24, 20 and 22 plus 4*4 give a height of 102. Label width 80
        // and editor width 150 give a width of 80+150+4 = 234.
        h = h + Math.max(expiryLabel.getPreferredHeight(), expiryEditor.getPreferredHeight());
        h = h + Math.max(changeLabel.getPreferredHeight(), changeEditor.getPreferredHeight());
        h = h + Math.max(ordLabel.getPreferredHeight(), ordEditor.getPreferredHeight());
        // Account for 4 gaps in the height.
        h = h + (4*GAP);

        // This sets the preferred size for the BWbFieldEditor
        setPreferredSize(w,h);
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    private BLabel localLabel, expiryLabel, changeLabel, ordLabel;
    private BWbFieldEditor localEditor, expiryEditor, changeEditor, ordEditor;
    
    /**
     * Added once to the width, between the columns, and four times to the height.
     */
    private static final double GAP = 4;

    ////////////////////////////////////////////////////////////////
    // Static Initializer
    ////////////////////////////////////////////////////////////////

    static
    {
        TYPE = Sys.loadType(BUserPasswordExpiryFE.class);
    }

}
