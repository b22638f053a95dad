/*
 * Three inline HTML formatting tags; toHTML puts the given text in place of the {0} placeholder,
 * so BOLD.toHTML("hi") gives <b>hi</b>.
 */
package com.rennelio.master.newmodel;

import com.rennelio.html.HTMLTagWritable;

import java.io.Serializable;

public enum TextFormatting implements HTMLTagWritable, Serializable
{
    ITALIC("<i>{0}</i>"),
    BOLD("<b>{0}</b>"),
    UNDERLINE("<u>{0}</u>");
    private String toHTMLString;

    TextFormatting(String toHTMLString)
    {
        this.toHTMLString = toHTMLString;
    }

    public String toHTML(String inside)
    {
        return toHTMLString.replace("{0}", inside);
    }
}
