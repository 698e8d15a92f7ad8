/*
 * Builds an evidence record by hand from the generated classes, marshals it to text and unmarshals
 * it with the same context. The record holds one archive time-stamp, carrying a token string and a
 * hash tree with one digest, inside one chain whose digest method is SHA-256. The assertions walk
 * back down the same path and compare the version, the digest algorithm, the token and the digest
 * bytes.
 */
package com.dalvovia.adss.protocol.ers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalvovia.adss.protocol.ers.EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain;
import com.dalvovia.adss.protocol.ers.EvidenceRecord.ArchiveTimeStampSequence.ArchiveTimeStampChain.ArchiveTimeStamp;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import org.junit.jupiter.api.Test;

/**
 * An evidence record built as the LTAN service builds one (time-stamp, hash tree, chain) is
 * written and read back by the package's context with the same content.
 */
class ErsProtocolTest {

    @Test
    void evidenceRecordRoundTrip() throws Exception {
        ArchiveTimeStamp.TimeStamp ts = new ArchiveTimeStamp.TimeStamp();
        ts.getContent().add("MIIBtoken");
        HashTreeType.Sequence seq = new ObjectFactory().createHashTreeTypeSequence();
        seq.getDigestValue().add(new byte[] {1, 2});
        HashTreeType tree = new HashTreeType();
        // The factory's createHashTreeTypeSequence(seq) overload wraps the sequence in a
        // JAXBElement before it enters the tree's content list, which is why reading it back
        // unwraps a JAXBElement.
        tree.getContent().add(new ObjectFactory().createHashTreeTypeSequence(seq));
        ArchiveTimeStamp ats = new ArchiveTimeStamp();
        ats.setOrder(BigInteger.ONE);
        ats.setTimeStamp(ts);
        ats.setHashTree(tree);
        DigestMethodType digest = new DigestMethodType();
        digest.setAlgorithm("http://www.w3.org/2000/09/xmldsig#sha256");
        ArchiveTimeStampChain chain = new ArchiveTimeStampChain();
        chain.setOrder(BigInteger.ONE);
        chain.setDigestMethod(digest);
        // An empty canonicalization method is set so the chain carries that element.
        chain.setCanonicalizationMethod(new CanonicalizationMethodType());
        chain.getArchiveTimeStamp().add(ats);
        EvidenceRecord er = new EvidenceRecord();
        er.setVersion("03");
        er.setArchiveTimeStampSequence(new EvidenceRecord.ArchiveTimeStampSequence());
        er.getArchiveTimeStampSequence().getArchiveTimeStampChain().add(chain);

        JAXBContext ctx = JAXBContext.newInstance("com.dalvovia.adss.protocol.ers");
        StringWriter out = new StringWriter();
        // Writing to a StringWriter and then parsing the resulting String makes the check cover
        // the textual XML form, not just the object graph.
        ctx.createMarshaller().marshal(er, out);
        EvidenceRecord back = (EvidenceRecord) ctx.createUnmarshaller().unmarshal(new StringReader(out.toString()));

        assertEquals("03", back.getVersion());
        ArchiveTimeStampChain c = back.getArchiveTimeStampSequence().getArchiveTimeStampChain().get(0);
        assertEquals("http://www.w3.org/2000/09/xmldsig#sha256", c.getDigestMethod().getAlgorithm());
        ArchiveTimeStamp a = c.getArchiveTimeStamp().get(0);
        assertEquals("MIIBtoken", a.getTimeStamp().getContent().get(0));
        // The sequence comes back wrapped, so getValue is taken before the cast.
        HashTreeType.Sequence s = (HashTreeType.Sequence) ((JAXBElement<?>) a.getHashTree().getContent().get(0)).getValue();
        assertArrayEquals(new byte[] {1, 2}, s.getDigestValue().get(0));
    }
}
