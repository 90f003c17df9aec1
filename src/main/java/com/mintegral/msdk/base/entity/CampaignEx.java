package com.mintegral.msdk.base.entity;

/** An ad campaign, as the click handler takes it; no field of it is read here. */
public class CampaignEx {
}
