/*
 * Implements every NardocBodyVisitor callback as an empty method, so a visitor can extend it and
 * override only the calls it cares about while the rest are silently ignored. A plain instance
 * serves as NardocBodyVisitor.NULL. Adding a method to the interface needs an empty body here too,
 * or this class and the interface constant stop compiling.
 */
package com.rennelio.master.newmodel;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;

public class NardocBodyVisitorAdapter implements NardocBodyVisitor {
    @Override
    public void visitTextFormattingStart(TextFormatting textFormatting) {
    }

    @Override
    public void visitTextFormattingEnd(TextFormatting textFormatting) {
    }

    @Override
    public void visitTextStyleStart(TextStyle textStyle) {
    }

    @Override
    public void visitTextStyleEnd(TextStyle textStyle) {
    }

    @Override
    public void visitTextColorStart(Color textColor) {
    }

    @Override
    public void visitTextColorEnd(Color textColor) {
    }

    @Override
    public void visitTextNewParagraph() {
    }

    @Override
    public void visitJustificationStart(Justification justification) {
    }

    @Override
    public void visitJustificationEnd(Justification justification) {
    }

    @Override
    public void visitRawText(String rawText) {
    }

    @Override
    public void visitImage(URL source, Image image) {
    }

    @Override
    public void visitSelection(String[] values, int selectionIndex) {
    }

    @Override
    public void visitMacro(Macro macro, MacroValue value) {
    }

    @Override
    public void visitTableStart() {
    }

    @Override
    public void visitTableRowStart() {
    }

    @Override
    public void visitTableColumnStart() {
    }

    @Override
    public void visitTableColumnEnd() {
    }

    @Override
    public void visitTableRowEnd() {
    }

    @Override
    public void visitTableEnd() {
    }

    @Override
    public void visitTextSizeStart(int textSize) {
    }

    @Override
    public void visitTextSizeEnd(int textSize) {
    }

    /**
     * nesting is passed only here; an override that tracks depth has to remember it until the
     * matching visitForEachEnd.
     */
    @Override
    public void visitForEachStart(IteratorType type, int nesting) {
    }

    @Override
    public void visitForEachEnd(IteratorType type) {
    }
}
