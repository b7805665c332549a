/*
 * Empty base type with no members, which DIBusinessPartner extends.
 */
package com.priralor.di.integration.xml;

public class DIBaseEntity {

}
