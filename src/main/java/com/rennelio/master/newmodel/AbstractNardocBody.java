/*
 * Base for bodies that print as their HTML and take equality and hash codes from
 * MethodInvocationCache results for themselves. Referenced macros and image URLs are found by
 * walking the body with a visitor, then mapped to macro values and images through the body's own
 * suppliers. Each set is built on first call, cached as an unmodifiable set and reused afterwards.
 */
package com.rennelio.master.newmodel;

import com.rennelio.utilities.Strings;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractNardocBody implements NardocBody {
	
	private static final long serialVersionUID = 3883065649817226110L;

	@Override
	public final String toString() {
	        return toHTML();
	}
	
	protected AbstractNardocBody() {
	}
	
	@Override
	public boolean equals(Object o) {
		// Any NardocBody, not just subclasses, can be equal when the cached invocation records of
		// both sides compare equal.
		return this == o || o instanceof NardocBody && MethodInvocationCache.getMethodInvocations(this).equals(MethodInvocationCache.getMethodInvocations((NardocBody) o));
	}

	@Override
	public int hashCode() {
		return MethodInvocationCache.getMethodInvocations(this).hashCode();
	}

	@Override
	public final boolean equalsIgnoreSuppliers ( NardocBody body ) {
		// Both sides get NULL suppliers first, so bodies that differ only in their image or macro
		// value suppliers compare equal.
		NardocBody this2 = this
				.withImageSupplier(ImageSupplier.NULL)
				.withMacroValueSupplier(MacroValueSupplier.NULL)
				;
		NardocBody that2 = body
				.withImageSupplier(ImageSupplier.NULL)
				.withMacroValueSupplier(MacroValueSupplier.NULL)
				;
		return this2.equals(that2);		
	}
	
	@Override
	public final Set<Macro> getReferencedMacros() {
		if ( referencedMacros == null ) {
			final Set<Macro> referenced = new HashSet<Macro>();
			// A macro reported more than once by the visitor is kept once, since the set drops
			// duplicates.
			this.acceptVisitor(new NardocBodyVisitorAdapter(){
				@Override
				public void visitMacro(Macro macro, MacroValue nullValue) {
					referenced.add(macro);
				}});
			referencedMacros = Collections.unmodifiableSet(referenced);
		}
		return referencedMacros;
	}
	@Override
	public final Set<MacroValue> getReferencedMacroValues() {
		if ( referencedMacroValues == null ) {
			// Shortcut: HTML without "${" skips the visitor and supplier lookups and caches an
			// empty set.
			if ( this.toHTML().indexOf("${") != -1 ) {
				Set<MacroValue> referenced = new HashSet<MacroValue>(); 	
				for ( Macro refMacro : this.getReferencedMacros() ) {
						// Macros the supplier answers with null are left out, so this set can be
						// smaller than getReferencedMacros.
						MacroValue value = getMacroValueSupplier().supply(refMacro); 
						if ( value != null ) {
							referenced.add (value);
						}
				}
				referencedMacroValues = Collections.unmodifiableSet(referenced);
			}
			// generally an empty list for body without any macro forming part of the content  
			else {
				referencedMacroValues = Collections.emptySet();
			}
		} 
		return referencedMacroValues;
	}
	
	@Override
	public final Set<URL> getReferencedURLs() {
		if ( referencedURs == null ) {
			// Same shortcut: without image tags in the HTML the visitor is never run.
			if ( HTMLUtils.hasImagesTags(this.toHTML())){
				final Set<URL> referenced = new HashSet<URL>();
				this.acceptVisitor( new NardocBodyVisitorAdapter (){
					@Override
					public void visitImage(URL url, Image image) {
						referenced.add(url);
					}});
				referencedURs = Collections.unmodifiableSet(referenced);
			} else {
				referencedURs = Collections.emptySet();
			}
		} 
		return referencedURs;
	}
	
	@Override
	public final Set<Image> getReferencedImages() {
		if ( referencedImages == null ) {
			Set<Image> referenced = new HashSet<Image>();
			for ( URL refURL : this.getReferencedURLs() ) {
				// URLs the image supplier cannot resolve (null) are skipped.
				Image image = this.getImageSupplier().supply(refURL);
				if ( image != null ) {
					referenced.add(image);
				}
			}
			referencedImages = Collections.unmodifiableSet(referenced);
		} 
		return referencedImages;
	}	
	
	private void calculateHash() {
		if (hashCode != -1 && hashCode != 0 || toHTML() == null ) {
			hashCode = super.hashCode();
		} else {
			hashCode = Strings.stripWhitespace(toHTML()).hashCode();
			// Merge body-hash with the hash of all other referenced entities,
			// which do not form part of body itself

			hashCode += 31 * getReferencedImages().hashCode();
			hashCode += 31 * getReferencedMacroValues().hashCode();
		}
	}
	
	private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException  {
        in.defaultReadObject();
    }
	private void writeObject( ObjectOutputStream out ) throws IOException {
        out.defaultWriteObject();
    }
	
	private int hashCode = -1;
	
	private Set<URL> referencedURs;
	private Set<Macro> referencedMacros;
	private Set<MacroValue> referencedMacroValues;
	/**
	 * Transient, so after deserialization it starts null and is rebuilt from the serialized URL
	 * set on the next call.
	 */
	private transient Set<Image> referencedImages;
}
