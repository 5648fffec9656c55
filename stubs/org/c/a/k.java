/*
 * Stand-in for the obfuscated SOAP library's envelope (org.c.a.k): writes the request object as a
 * SOAP 1.2 envelope and reads the answer envelope, whose first result element's text is the
 * response. Only the members ApiClient and api.RequestSender use.
 */
package org.c.a;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class k {

    static final String ENV = "http://www.w3.org/2003/05/soap-envelope";

    /** .NET style: parameters sit in the operation's namespace. */
    public boolean q;

    final int version;
    Object bodyOut;
    private Object response;
    private String fault;

    public k(int version) {
        this.version = version;
    }

    /** Sets the request object to send. */
    public void a(Object request) {
        bodyOut = request;
    }

    /** The answer: the text of the first element in the answer body's first element. */
    public Object a() throws Exception {
        if (fault != null) {
            throw new Exception(fault);
        }
        return response;
    }

    public i getRequest() {
        return (i) bodyOut;
    }

    /** The request envelope as UTF-8 bytes. */
    public byte[] toXml() {
        i req = (i) bodyOut;
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV)
                .append("\" xmlns:t=\"http://www.w3.org/2001/XMLSchema-instance\""
                        + " xmlns:d=\"http://www.w3.org/2001/XMLSchema\"><v:Header/><v:Body>");
        sb.append('<').append(req.name).append(" xmlns=\"").append(escape(req.namespace)).append("\">");
        for (String[] p : req.params) {
            sb.append('<').append(p[0]);
            if (!q) {
                sb.append(" xmlns=\"\"");
            }
            if (p[1] == null) {
                sb.append(" t:nil=\"true\"/>");
                continue;
            }
            sb.append(" t:type=\"d:").append(p[2]).append("\">").append(escape(p[1]))
                    .append("</").append(p[0]).append('>');
        }
        sb.append("</").append(req.name).append("></v:Body></v:Envelope>");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Reads an answer envelope: a Fault's reason is kept to be thrown by a(). */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(in);
        Element body = (Element) doc.getElementsByTagNameNS(ENV, "Body").item(0);
        if (body == null) {
            throw new Exception("no SOAP body");
        }
        Element answer = firstChild(body);
        if (answer == null) {
            throw new Exception("empty SOAP body");
        }
        if ("Fault".equals(answer.getLocalName()) && ENV.equals(answer.getNamespaceURI())) {
            Node reason = answer.getElementsByTagNameNS(ENV, "Text").item(0);
            fault = (reason != null ? reason : answer).getTextContent().trim();
            response = null;
            return;
        }
        Element result = firstChild(answer);
        response = result == null ? null : result.getTextContent();
        fault = null;
    }

    private static Element firstChild(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
