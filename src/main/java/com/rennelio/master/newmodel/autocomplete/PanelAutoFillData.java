/*
 * A Map from Macro to MacroValue on top of MapMacroValueSupplier. Each Map operation is passed to
 * the map returned by asMap(), so reading or editing this object reads or edits that map. The
 * controller fills one of these per saved panel and looks up key values in it.
 */
package com.rennelio.master.newmodel.autocomplete;

import com.rennelio.master.newmodel.Macro;
import com.rennelio.master.newmodel.MacroValue;
import com.rennelio.master.newmodel.MapMacroValueSupplier;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class PanelAutoFillData extends MapMacroValueSupplier implements Map<Macro, MacroValue>
{
	/**
	 * Shared instance that starts with no entries.
	 */
	public static final PanelAutoFillData NULL = new PanelAutoFillData();
	private static final long serialVersionUID = 6561064609427444950L;

	public int size()
	{
		return asMap().size();
	}

	public boolean isEmpty()
	{
		return asMap().isEmpty();
	}

	public boolean containsKey(Object key)
	{
		return asMap().containsKey(key);
	}

	public boolean containsValue(Object value)
	{
		return asMap().containsValue(value);
	}

	public MacroValue get(Object key)
	{
		return asMap().get(key);
	}

	public MacroValue put(Macro key, MacroValue value)
	{
		return asMap().put(key, value);
	}

	public MacroValue remove(Object key)
	{
		return asMap().remove(key);
	}

	public void putAll(Map<? extends Macro, ? extends MacroValue> t)
	{
		asMap().putAll(t);
	}

	public void clear()
	{
		asMap().clear();
	}

	public Set<Macro> keySet()
	{
		return asMap().keySet();
	}

	public Collection<MacroValue> values()
	{
		return asMap().values();
	}

	public Set<Entry<Macro, MacroValue>> entrySet()
	{
		return asMap().entrySet();
	}
}
