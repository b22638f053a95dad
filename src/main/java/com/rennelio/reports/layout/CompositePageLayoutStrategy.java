/*
 * A page layout strategy that adds nothing to the adapter, so every strategy call is accepted and
 * ignored.
 */
package com.rennelio.reports.layout;

public class CompositePageLayoutStrategy extends PageLayoutStrategyAdapter {
}
