/*
 * Receives the contents of a NardocBody as a flat sequence of calls: single items such as raw
 * text, images, selections and macros, and Start/End pairs that bracket formatting, style, color,
 * justification, text size, tables, rows, columns and for-each blocks.
 */
package com.rennelio.master.newmodel;

import java.awt.Color;
import java.awt.Image;
import java.net.URL;

/**
 * Implementations visit the objects contained in a NardocBody.
 */
public interface NardocBodyVisitor {
    /**
     * An adapter instance whose methods all do nothing, usable where a visitor is required but no
     * output is wanted.
     */
    NardocBodyVisitor NULL = new NardocBodyVisitorAdapter();

    void visitTextFormattingStart(TextFormatting textFormatting);

    void visitTextFormattingEnd(TextFormatting textFormatting);

    void visitTextStyleStart(TextStyle textStyle);

    void visitTextStyleEnd(TextStyle textStyle);

    void visitTextColorStart(Color textColor);

    void visitTextColorEnd(Color textColor);

    void visitTextNewParagraph();

    void visitJustificationStart(Justification justification);

    void visitJustificationEnd(Justification justification);

    void visitRawText(String rawText);

    void visitImage(URL source, Image image);

    void visitSelection(String[] values, int selectionIndex);

    /**
     * Visit a macro + value that reference in the body.
     *
     * @param macro
     * @param value
     */
    void visitMacro(Macro macro, MacroValue value);

    void visitTableStart();

    void visitTableRowStart();

    void visitTableColumnStart();

    void visitTableColumnEnd();

    void visitTableRowEnd();

    void visitTableEnd();

    void visitTextSizeStart(int textSize);

    void visitTextSizeEnd(int textSize);

    /**
     * Only the start call carries nesting; visitForEachEnd gets just the type.
     */
    void visitForEachStart(IteratorType type, int nesting);

    void visitForEachEnd(IteratorType type);
}
