package com.dalvovia.adss.service.signing.alerts;

import com.dalvovia.adss.common.alert.ASC_AlertManager;

//
// This class generates the alerts on the occurence of 
// specific events and provides channel to send it to 
// different medium e.g AlertLog SMTP NMS.
//
public class ASC_SigningAlertManager extends ASC_AlertManager {

}
