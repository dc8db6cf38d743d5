/*
 * Stand-in for the app's own server, which cannot be had here. A small HTTP server on 127.0.0.1
 * (the JDK's com.sun.net.httpserver) that answers each command (the request's m= parameter, or
 * for a request without one the last segment of its URL path) with
 * the XML its result-data class parses, built from the data file stubs/server/<command>.xml:
 *
 *   ${name}             the request parameter (GET, form POST or multipart POST field) "name";
 *                       ${name:a-b} gives its characters from a up to b (${stored:0-10} the day);
 *                       ${name|text} gives text (which may hold ${other}) when it is absent or empty;
 *                       ${m} is the command, ${server} this server's base URL, ${page} and
 *                       ${pages} the page numbers of a paged list, ${count} its number of items
 *                       (also in elements before the list, such as info)
 *   if-name="a|b"       the element stays only when parameter "name" is one of the values;
 *                       "*" means present and not empty, "!" means absent or empty
 *   unless="${#c:f}"    the element is left out when the count is not 0
 *   page-by="p" page-size="n"   the element's children are cut into pages of n, parameter p picks
 *                       the page (starting at page-base, default 1)
 *   <each from="c" match="f">   repeats its children for every record stored in collection c
 *                       (whose field f equals the request parameter f; "f,g" all of them; "f=r"
 *                       compares parameter f with the record's field r), with ${field} of the record
 *   <each ... as="a">   also gives the record's fields as ${a_field}, so that nested each keep them
 *   <each json="p">     the same for every object of the JSON array in parameter p (${n} its index)
 *   store="c" key="f"   on the root: the request's parameters are stored as a record of
 *                       collection c, updating the record with the same field f (fields the request
 *                       lacks keep their stored values); key="f=r" compares parameter f with the
 *                       record's field r (a field f the record already has stays as it is)
 *                       and ${seq}, a number given to every new record, is its id; a new record
 *                       also gets ${stored}, the time it was stored (yyyy-MM-dd HH:mm:ss).
 *                       A form body that repeats a field name holds several items (a name the
 *                       item already has starts the next one): each is stored as its own record
 *                       with the URL's parameters, and the items' fields are no parameters
 *   random="f"          on the root: parameter f is set to a new 4-digit number before the
 *                       request is stored, so ${f} answers it and the record keeps it (SMS codes)
 *   ${#c:f}             the number of records in collection c that agree with the parameters on
 *                       the fields f (written as in match; in "v=r" a v that is no parameter is
 *                       the value itself, a|b either value); ${#c:f*n} counts each record n times, and
 *                       ${#c:f*n+d:g*m} adds such counts up (points earned by events); "-" takes
 *                       a count off, and a record's field as n adds up its values (money;
 *                       0 where the record lacks it)
 *   delete="c" key="f"  on the root: removes the records of c whose field f equals the parameter f
 *                       (or one of its comma-separated values); delete="c d:f=r,g" removes from
 *                       several collections, each with its own key fields (all must agree)
 *
 * A command the app reads as JSON has stubs/server/<command>.json instead, with ${name} filled in.
 *
 * An unknown command answers 404, so the app takes its own failure path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class AppServer {
	private static final Pattern COUNT = Pattern.compile("\\$\\{#([\\w,=:*+.|-]+)\\}");
	private static final Pattern VAR = Pattern.compile("\\$\\{(\\w+)(?::(\\d+)-(\\d+))?(?:\\|((?:[^{}]|\\$\\{\\w+\\})*))?\\}");
	private final File mDataDir;
	private final Map<String, List<Map<String, String>>> mStore = new LinkedHashMap<String, List<Map<String, String>>>();
	private final List<String> mRequests = new ArrayList<String>();
	private int mSeq;
	private HttpServer mServer;

	public AppServer(File dataDir) {
		mDataDir = dataDir;
	}

	/** Starts on the port of the cheyooh.server setting and returns its base URL. */
	public String start() throws Exception {
		String base = System.getProperty("cheyooh.server", "http://127.0.0.1:8765/");
		int port = Integer.parseInt(base.replaceAll(".*:(\\d+).*", "$1"));
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
		return base;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The commands asked so far, in order. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(mRequests);
	}

	/** The records stored in a collection. */
	public synchronized List<Map<String, String>> records(String collection) {
		List<Map<String, String>> list = mStore.get(collection);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
	}

	private void handle(HttpExchange ex) {
		try {
			Map<String, String> params = new LinkedHashMap<String, String>();
			String rawQuery = ex.getRequestURI().getRawQuery();
			// the app may put text in the url unescaped: its UTF-8 bytes arrive as one char each
			parseQuery(rawQuery == null ? null : new String(rawQuery.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), params);
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			List<Map<String, String>> items = new ArrayList<Map<String, String>>();
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(new String(body, StandardCharsets.UTF_8), type.replaceAll(".*boundary=", ""), params);
			} else if (body.length > 0) {
				items = parseQuery(new String(body, StandardCharsets.UTF_8), params);
			}
			params.put("server", "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
			// a request without m= (select-car statistics, hotCar) is named by the last segment of its path
			String command = params.containsKey("m") ? params.get("m") : ex.getRequestURI().getPath().replaceAll(".*/([^/]+)/*$", "$1");
			File file = new File(mDataDir, command + ".xml");
			synchronized (this) {
				mRequests.add(command);
			}
			File json = new File(mDataDir, command + ".json");
			if (command != null && json.isFile()) {
				// a JSON command (the app parses it with Gson): ${name} filled in, no template rules
				reply(ex, 200, subst(new String(java.nio.file.Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), params).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (command == null || !file.isFile()) {
				reply(ex, 404, new byte[0]);
				return;
			}
			byte[] out;
			synchronized (this) {
				out = answer(file, params, items).getBytes(StandardCharsets.UTF_8);
			}
			reply(ex, 200, out);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				reply(ex, 500, new byte[0]);
			} catch (Exception ignored) {
			}
		}
	}

	private void reply(HttpExchange ex, int code, byte[] out) throws Exception {
		ex.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
		ex.getResponseHeaders().add("content-source", "www.content-source.example");
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private String answer(File file, Map<String, String> params, List<Map<String, String>> items) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(file);
		Element root = doc.getDocumentElement();
		String key = root.getAttribute("key");
		String[] keys = (key + "=" + key).split("=");
		String recKey = key.isEmpty() ? key : keys[1];
		key = key.isEmpty() ? key : keys[0];
		if (root.hasAttribute("random")) {
			params.put(root.getAttribute("random"), String.valueOf(1000 + (int) (Math.random() * 9000)));
		}
		if (root.hasAttribute("store")) {
			List<Map<String, String>> list = collection(root.getAttribute("store"));
			for (Map<String, String> p : items.size() > 1 ? items : Collections.singletonList(params)) {
				Map<String, String> rec = new LinkedHashMap<String, String>();
				for (Iterator<Map<String, String>> it = list.iterator(); it.hasNext();) {
					Map<String, String> old = it.next();
					if (!key.isEmpty() && p.get(key) != null && p.get(key).equals(old.get(recKey))) {
						rec.putAll(old);
						it.remove();
					}
				}
				p.put("seq", rec.containsKey("seq") ? rec.get("seq") : String.valueOf(++mSeq));
				String own = rec.get(key);
				rec.putAll(p);
				if (!key.equals(recKey) && own != null) {
					rec.put(key, own);
				}
				rec.putIfAbsent("stored", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				list.add(rec);
			}
		}
		for (String del : root.getAttribute("delete").split(" ")) {
			String[] d = (del + ":" + key + "=" + recKey).split(":");
			for (Iterator<Map<String, String>> it = collection(d[0]).iterator(); it.hasNext();) {
				// next() comes first, so a request without the key field cannot stall the loop
				Map<String, String> old = it.next();
				boolean same = d[1].length() > 1;
				for (String pair : d[1].split(",")) {
					String[] k = (pair + "=" + pair).split("=");
					same &= k.length > 1 && params.get(k[0]) != null && ("," + params.get(k[0]) + ",").contains("," + old.get(k[1]) + ",");
				}
				if (same) {
					it.remove();
				}
			}
		}
		for (String a : new String[] { "store", "delete", "key", "random" }) {
			root.removeAttribute(a);
		}
		Map<String, String> vars = new LinkedHashMap<String, String>(params);
		fill(root, vars);
		// a list's page numbers are known once it is cut: an element before it (info) gets them now
		substAgain(root, vars);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString();
	}

	private List<Map<String, String>> collection(String name) {
		List<Map<String, String>> list = mStore.get(name);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			mStore.put(name, list);
		}
		return list;
	}

	/** Applies the template rules to an element whose own conditions already hold. */
	private void fill(Element e, Map<String, String> vars) {
		List<Node> kids = new ArrayList<Node>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			kids.add(n);
		}
		for (Node n : kids) {
			if (n.getNodeType() == Node.TEXT_NODE) {
				n.setNodeValue(subst(n.getNodeValue(), vars));
			} else if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element c = (Element) n;
				if (!holds(c, vars)) {
					e.removeChild(c);
				} else if (c.getTagName().equals("each")) {
					for (Map<String, String> rec : c.hasAttribute("json") ? jsonRecords(vars.get(c.getAttribute("json"))) : collection(c.getAttribute("from"))) {
						boolean same = true;
						for (String match : c.getAttribute("match").split(",")) {
							String[] f = (match + "=" + match).split("=");
							if (!match.isEmpty() && !String.valueOf(vars.get(f[0])).equals(rec.get(f[1]))) {
								same = false;
							}
						}
						if (!same) {
							continue;
						}
						Map<String, String> v = new LinkedHashMap<String, String>(vars);
						v.putAll(rec);
						for (Map.Entry<String, String> f : rec.entrySet()) {
							if (c.hasAttribute("as")) {
								v.put(c.getAttribute("as") + "_" + f.getKey(), f.getValue());
							}
						}
						for (Node k = c.getFirstChild(); k != null; k = k.getNextSibling()) {
							Node copy = k.cloneNode(true);
							e.insertBefore(copy, c);
							if (copy instanceof Element && !holds((Element) copy, v)) {
								e.removeChild(copy);
							} else if (copy instanceof Element) {
								fill((Element) copy, v);
								substAttrs((Element) copy, v);
							}
						}
					}
					e.removeChild(c);
				} else {
					fill(c, vars);
				}
			}
		}
		if (e.hasAttribute("page-by")) {
			page(e, vars);
		}
		substAttrs(e, vars);
	}

	private void page(Element e, Map<String, String> vars) {
		int size = Integer.parseInt(e.getAttribute("page-size"));
		int base = e.hasAttribute("page-base") ? Integer.parseInt(e.getAttribute("page-base")) : 1;
		int page;
		try {
			page = Integer.parseInt(vars.get(e.getAttribute("page-by")));
		} catch (Exception ex) {
			page = base;
		}
		List<Element> items = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				items.add((Element) n);
			}
		}
		int pages = Math.max(1, (items.size() + size - 1) / size);
		int from = (page - base) * size;
		for (int i = 0; i < items.size(); i++) {
			if (i < from || i >= from + size) {
				e.removeChild(items.get(i));
			}
		}
		vars.put("page", String.valueOf(page));
		vars.put("pages", String.valueOf(pages));
		vars.put("count", String.valueOf(items.size()));
		for (String a : new String[] { "page-by", "page-size", "page-base" }) {
			e.removeAttribute(a);
		}
	}

	private boolean holds(Element e, Map<String, String> vars) {
		NamedNodeMap attrs = e.getAttributes();
		List<String> conds = new ArrayList<String>();
		for (int i = 0; i < attrs.getLength(); i++) {
			if (attrs.item(i).getNodeName().startsWith("if-")) {
				conds.add(attrs.item(i).getNodeName());
			}
		}
		boolean ok = subst(e.getAttribute("unless"), vars).matches("0?");
		e.removeAttribute("unless");
		for (String a : conds) {
			String want = subst(e.getAttribute(a), vars);
			String have = vars.get(a.substring(3));
			boolean empty = have == null || have.isEmpty();
			if (want.equals("*") ? empty : want.equals("!") ? !empty : (empty || !("|" + want + "|").contains("|" + have + "|"))) {
				ok = false;
			}
			e.removeAttribute(a);
		}
		return ok;
	}

	private void substAttrs(Element e, Map<String, String> vars) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			attrs.item(i).setNodeValue(subst(attrs.item(i).getNodeValue(), vars));
		}
	}

	private String subst(String s, Map<String, String> vars) {
		Matcher c = COUNT.matcher(s);
		StringBuffer cb = new StringBuffer();
		while (c.find()) {
			BigDecimal n = BigDecimal.ZERO;
			for (String term : c.group(1).split("(?=[+-])")) {
				String[] t = (term + "*1").split("\\*");
				String[] cf = (t[0].replaceAll("^[+-]", "") + ":").split(":", -1);
				for (Map<String, String> rec : collection(cf[0])) {
					boolean ok = true;
					for (String match : cf[1].split(",")) {
						String[] f = (match + "=" + match).split("=");
						String v = vars.containsKey(f[0]) ? vars.get(f[0]) : f[0];
						ok &= match.isEmpty() || Arrays.asList(v.split("\\|")).contains(rec.get(f[1]));
					}
					if (ok) {
						BigDecimal v = new BigDecimal(rec.containsKey(t[1]) ? rec.get(t[1]) : t[1].matches("[\\d.]+") ? t[1] : "0");
						n = term.startsWith("-") ? n.subtract(v) : n.add(v);
					}
				}
			}
			c.appendReplacement(cb, n.toString());
		}
		c.appendTail(cb);
		s = cb.toString();
		Matcher m = VAR.matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String v = vars.get(m.group(1));
			if (v != null && m.group(2) != null) {
				v = v.substring(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
			}
			if ((v == null || v.isEmpty()) && m.group(4) != null) {
				v = subst(m.group(4), vars);
			}
			if (v == null && m.group(1).matches("page|pages|count")) {
				v = m.group();
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(v == null ? "" : v));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** The objects of a JSON array of flat objects (a parameter the app sends as JSON), as records with their index n. */
	private static List<Map<String, String>> jsonRecords(String json) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Matcher o = Pattern.compile("\\{([^{}]*)\\}").matcher(json == null ? "" : json);
		while (o.find()) {
			Map<String, String> rec = new LinkedHashMap<String, String>();
			Matcher f = Pattern.compile("\"(\\w+)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]*))").matcher(o.group(1));
			while (f.find()) {
				String v = f.group(2) != null ? f.group(2).replaceAll("\\\\(.)", "$1") : f.group(3);
				rec.put(f.group(1), "null".equals(v) ? "" : v);
			}
			rec.put("n", String.valueOf(list.size() + 1));
			list.add(rec);
		}
		return list;
	}

	private void substAgain(Node n, Map<String, String> vars) {
		if (n instanceof Element) {
			substAttrs((Element) n, vars);
		}
		for (Node k = n.getFirstChild(); k != null; k = k.getNextSibling()) {
			substAgain(k, vars);
		}
	}

	/** Gives the items of a body that repeats names (each with the fields before it); a single one's fields go into params. */
	private static List<Map<String, String>> parseQuery(String q, Map<String, String> params) throws Exception {
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		Map<String, String> before = new LinkedHashMap<String, String>(params), item = new LinkedHashMap<String, String>(before);
		for (String pair : q == null ? new String[0] : q.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				String name = URLDecoder.decode(pair.substring(0, i), "UTF-8");
				if (item.containsKey(name) && !before.containsKey(name)) {
					items.add(item);
					item = new LinkedHashMap<String, String>(before);
				}
				item.put(name, URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		items.add(item);
		// the fields of several items are no parameters of the request (an item's record keeps its own)
		if (items.size() == 1) {
			params.putAll(item);
		}
		return items;
	}

	private static void parseMultipart(String body, String boundary, Map<String, String> params) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			Matcher m = Pattern.compile("name=\"([^\"]+)\"(?:; filename=\"[^\"]*\")?[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*)\\r\\n$", Pattern.DOTALL).matcher(part);
			if (m.find()) {
				params.put(m.group(1), m.group(2));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
