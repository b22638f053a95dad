/*
 * Holds a heading's name, colour and priority, plus a random UUID id assigned on every
 * construction, copies included. Equality and hash code depend only on the name, so headings with
 * the same name but different ids or colours are equal. mutamorph writes name, priority, colour
 * and id into a Nobject, and unmutamorph reads them back, keeping the constructed id when none was
 * stored.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Data;
import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.utilities.Strings;

import java.awt.Color;
import java.io.Serializable;
import java.util.UUID;

	public final class Heading implements Serializable, Mutamorphable
	{
		private static final long serialVersionUID = -4869305160305609438L;
		
		private String id;
		private String name;
		private Color color;
		private int priority;
		
		/**
		 * These shared constants are mutable: the set and with methods change the instance itself
		 * and return it.
		 */
		public static final Heading NULL = new Heading("NULL", Color.BLACK, 0);
		public static final Heading EDIT_LIST = new Heading("Edit list...", Color.BLACK, 0);
		
		public Heading(String name, Color color, int priority)
		{
			this.name = name;
			this.color = color;
			this.priority = priority;
			init();
		}
		
		public Heading()
		{
			this("");
		}
		
		/**
		 * The copy gets a fresh id, not the source's.
		 */
		public Heading(Heading toClone)
		{
			this.name = toClone.name;
			this.color = toClone.color;
			this.priority = toClone.priority;
			init();
		}
		
		public Heading(String name)
		{
			this(name, 0);
		}
		
		public Heading(String name, int priority)
		{
			this(name, Color.BLACK, priority);
		}
		
		private void init() {
			id = UUID.randomUUID().toString();
		}
		
		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public Heading withName(String name)
		{
			this.name = name;
			return this;
		}

		public Color getColor()
		{
			return color;
		}

		public void setColor(Color value)
		{
			this.color = value;
		}

		public Heading withColor(Color color)
		{
			this.color = color;
			return this;
		}

		public int getPriority()
		{
			return priority;
		}

		public Heading withPriority(int priority)
		{
			this.priority = priority;
			return this;
		}

		@Override
		public boolean equals(Object o)
		{
			if(!(o instanceof Heading))
				return false;
			Heading that = (Heading)o;
			// A heading with a null name equals nothing, not even itself.
			if(null == this.name || null == that)
				return false;			
			return this.name.equals(that.name);
		}

		@Override
		public int hashCode()
		{
			return null == name ? 0 : name.hashCode();
		}
		
		public String getId() {
			return this.id;
		}
		
		
		@Override
		public String toString()
		{
			return name;
		}
		
		@Override
		@Deprecated
		public Object clone() {
			return new Heading(this);
		}

		public String map(final String language)
		{
			return null;
		}

		public void mutamorph(final Nobject nobject)
		{
			nobject.addScalar("name", Strings.stripInvalidUTF8Chars(name));
			nobject.addScalar("priority", priority);
			// Stored as packed ARGB, but unmutamorph rebuilds it with new Color(int), which makes
			// it fully opaque, so any translucency is lost.
			nobject.addScalar("color", color.getRGB());
			nobject.addScalar("id", id);
		}

		public void unmutamorph(final Nobject nobject)
		{
			try
			{
				// Failures are only printed, and fields read before the failing one keep their new
				// values.
				name = nobject.getScalarByNameStringValue("name");
				Data data = nobject.getScalarByName("id");
				if(data != null)
					id = nobject.getScalarByNameStringValue("id");
				priority = nobject.getScalarByNameIntValue("priority");
				color = new Color(nobject.getScalarByNameIntValue("color"));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
	}
