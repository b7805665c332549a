/*
 * Stateless abstract contract: subclasses report whether custom attributes and custom objects
 * apply and supply the type and id strings those features use.
 */
package com.priralor.android.libs.appscoredb.domain;

public abstract class BaseObject
{
    public abstract boolean isCustomAttributeSupported();

    public abstract boolean isCustomObjectSupported();

    public abstract String getCustomAttributeObjectType();

    public abstract String getCustomTargetObjectId();

    public abstract String getCustomTargetObjectType();

    public abstract String getCustomAttributeValObjectId();
}
