package com.dalvovia.common.api.pdf.form;

import java.util.HashMap;

/**
 * Maps the font keys of a form field's default appearance (/DA, e.g. "/Helv 12 Tf") to the names
 * of the Java fonts that show the field.
 */
public class ASC_FontDictionary extends HashMap
{
	public ASC_FontDictionary()
	{
		put("/Helv", "SansSerif");
		put("/HeBo", "SansSerif");
		put("/Helvetica", "SansSerif");
		put("/Arial", "SansSerif");
		put("/TiRo", "Serif");
		put("/TiBo", "Serif");
		put("/Times-Roman", "Serif");
		put("/Cour", "Monospaced");
		put("/CoBo", "Monospaced");
		put("/Courier", "Monospaced");
		put("/ZaDb", "Dialog");
		put("/Symb", "Dialog");
	}
}
