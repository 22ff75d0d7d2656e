/*
 * Public subclass that lets code outside this package reach BooleanStateBus's static members.
 */
package co.melvono.datinglibrary.events;

public class DefaultBooleanStateBus extends BooleanStateBus {}
