package com.priralor.di.integration.liveupdate;

/**
 * Driver status part of a live update request body; no member of it is read here.
 */
public class DriverStatusUpdateRequest {
}
