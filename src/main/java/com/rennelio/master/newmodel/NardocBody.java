/*
 * Declares the contract for a document body that renders to HTML, serializes through Nobject and
 * is walked by a NardocBodyVisitor. Image and macro-value suppliers are swapped through
 * with-methods that return a body rather than changing one, and the getReferenced methods report
 * the macros, URLs, macro values and images a body uses. EMPTY and NULL are two ready-made bodies
 * that visit nothing, render to an empty string and ignore supplier changes.
 */
package com.rennelio.master.newmodel;

import com.ctreesoft.nobject.Mutamorphable;
import com.ctreesoft.nobject.Nobject;
import com.rennelio.html.HTMLWritable;

import java.awt.Image;
import java.io.Serializable;
import java.net.URL;
import java.util.Collections;
import java.util.Set;

public interface NardocBody extends Serializable, HTMLWritable, Mutamorphable {
    /**
     * Builds on AbstractNardocBody, so equalsIgnoreSuppliers and the referenced-item sets come
     * from that class rather than from here.
     */
    NardocBody EMPTY = new AbstractNardocBody() {

        @Override
        public ImageSupplier getImageSupplier() {
            return ImageSupplier.NULL;
        }

        @Override
        public MacroValueSupplier getMacroValueSupplier() {
            return MacroValueSupplier.NULL;
        }

        @Override
        public void acceptVisitor(NardocBodyVisitor visitor) {
        }

        @Override
        public NardocBody withImageSupplier(ImageSupplier imageSupplier) {
            // Returns this unchanged, so EMPTY keeps ImageSupplier.NULL whatever supplier is
            // passed.
            return this;
        }

        @Override
        public NardocBody withMacroValueSupplier(MacroValueSupplier macroValueSupplier) {
            return this;
        }

        @Override
        public String toHTML() {
            return "";
        }

        public String map(String language){
            return null;
        }

        public void mutamorph(Nobject nobject){
        }

        public void unmutamorph(Nobject nobject){
        }
    };
    NardocBody NULL = new NullNardocBody();

    void acceptVisitor(NardocBodyVisitor nardocBodyVisitor);

    ImageSupplier getImageSupplier();

    NardocBody withImageSupplier(ImageSupplier imageSupplier);

    MacroValueSupplier getMacroValueSupplier();

    NardocBody withMacroValueSupplier(MacroValueSupplier macroValueSupplier);

    boolean equalsIgnoreSuppliers(NardocBody that);

    Set<Macro> getReferencedMacros();
    Set<URL> getReferencedURLs();
    Set<MacroValue> getReferencedMacroValues();
    Set<Image> getReferencedImages();

    /**
     * Implements every method itself with no-op results: empty sets, empty HTML and the NULL
     * suppliers.
     */
    class NullNardocBody implements NardocBody{

        public void acceptVisitor(NardocBodyVisitor visitor) {

        }

        public ImageSupplier getImageSupplier() {
            return ImageSupplier.NULL;
        }

        /**
         * Ignores the argument, so getImageSupplier still returns ImageSupplier.NULL afterwards.
         */
        public NardocBody withImageSupplier(ImageSupplier imageSupplier) {
            return this;
        }

        public MacroValueSupplier getMacroValueSupplier() {
            return MacroValueSupplier.NULL;
        }

        public NardocBody withMacroValueSupplier(MacroValueSupplier macroValueSupplier) {
            return this;
        }

        public boolean equalsIgnoreSuppliers(NardocBody that) {
            // Returns false for every argument, NULL itself included.
            return false;
        }

        public Set<Macro> getReferencedMacros() {
            return Collections.emptySet();
        }

        public Set<URL> getReferencedURLs() {
            return Collections.emptySet();
        }

        public Set<MacroValue> getReferencedMacroValues() {
            return Collections.emptySet();
        }

        public Set<Image> getReferencedImages() {
            return Collections.emptySet();
        }

        public String toHTML() {
            return "";
        }

        public String map(String language){
            return null;
        }

        public void mutamorph(Nobject nobject){
        }

        public void unmutamorph(Nobject nobject){
        }

    }
}
