/*
 * Block-level HTML tags, one for each heading level and one for paragraphs. Each builds a template
 * from its own lower-case name and fills in optional attribute text and the inner content.
 */
package com.rennelio.master.newmodel;

import com.rennelio.html.HTMLAttributeWritable;
import com.rennelio.html.HTMLAttributedTagWritable;

import java.io.Serializable;

public enum TextStyle implements HTMLAttributedTagWritable, Serializable
{
    H1, H2, H3, H4, H5, H6, P;
    private final String toHTMLString;

    TextStyle()
    {
        // H3, for example, yields the template "<h3{0}>{1}</h3>": {0} takes the attributes and {1}
        // the content.
        String lowerCaseTag = this.name().toLowerCase();
        toHTMLString = "<" + lowerCaseTag + "{0}>{1}</" + lowerCaseTag + ">";
    }

    public String toHTML(String inside)
    {
        // Uses Justification.NONE as the attribute source when the caller gives none.
        return toHTML(inside, Justification.NONE);
    }

    @Override
    public String toHTML(String inside, HTMLAttributeWritable attributeWritable)
    {
        String attrib = attributeWritable.toHTML();
        // The space goes in only when there is attribute text, so empty attributes give
        // "<p>text</p>" and not "<p >text</p>".
        if (attrib.length() != 0)
            attrib = " " + attrib;
        // {0} is replaced before the content goes in, so a "{0}" inside the content stays as
        // written.
        return toHTMLString.replace("{0}", attrib).replace("{1}", inside);
    }
}
