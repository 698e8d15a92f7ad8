// A plain stand-in for the signotec STPad SDK's SignatureJPanel, written for this project.
package de.signotec.STPad.control;

import de.signotec.STPad.api.SigPadApi;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * A panel that shows the signature being written on a pad; sign is called for each pen event.
 */
public class SignatureJPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	public SignatureJPanel(SigPadApi a_objApi, int a_iResolution, Color a_objColor)
	{
		setForeground(a_objColor);
	}

	public void sign(int a_iEvent)
	{
	}
}
