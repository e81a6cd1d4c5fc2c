/*
 * Supplies a workbench manager with one extra column, a mixin column for the BUserPasswordExpiry
 * type. The constructor builds the column array once, and getColumns hands back that same array on
 * each call.
 */
package com.valdalia.vykonProUser.ui;

import com.valdalia.vykonProUser.BUserPasswordExpiry;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BMixinMgrAgent;
import javax.baja.workbench.mgr.MgrColumn;

/*
 * BUserPasswordExpiryColumns
 */
public class BUserPasswordExpiryColumns 
extends BMixinMgrAgent
// Manager agent that contributes a mixin column for BUserPasswordExpiry.
{

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    public Type getType() { return TYPE; }
    public static final Type TYPE;

    ////////////////////////////////////////////////////////////////
    // Columns
    ////////////////////////////////////////////////////////////////
    
    /**
     * Get the columns.
     */
    public MgrColumn[] getColumns(){ return cols; }

    private void initColumns()
    {
        // A one-element array; getColumns returns this exact array, not a copy.
        cols = new MgrColumn[]
        {
            new MgrColumn.MixIn(BUserPasswordExpiry.TYPE),
        };  
    }
    
    /**
     * Null until initColumns runs, which the constructor always does first.
     */
    private MgrColumn[] cols;

    /**
     * No-arg constructor.
     */
    public BUserPasswordExpiryColumns() { initColumns(); }

    ////////////////////////////////////////////////////////////////
    // Static Initializer
    ////////////////////////////////////////////////////////////////

    static
    {
        // Runs once at class load, so TYPE is set before any instance's getType is called.
        TYPE = Sys.loadType(BUserPasswordExpiryColumns.class);
    }
    
}
